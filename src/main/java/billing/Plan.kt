package billing

enum class Plan(val sku: String) {
    FULL("full_features")
}
