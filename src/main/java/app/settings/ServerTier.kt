package app.settings

enum class ServerTier {
    FREE,
    PRO
}
