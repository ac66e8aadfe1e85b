/*
 * Marks a component that can hand out the application-wide SingletonComponent.
 */
package z7

interface ComponentHolder {
    val singletonComponent: SingletonComponent
}
