/*
 * Declares one suspending fetch that takes a ResourceHost; Store2 implements it.
 */
package app.compose

interface DataSource {
    suspend fun fetch(host: ResourceHost)
}
