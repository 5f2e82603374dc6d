/*
 * Mutable latitude/longitude pair that compares by value, so records holding it can match on
 * coordinates.
 */
package bridavex.com.clientapisdk.servers.entities

open class Location @JvmOverloads constructor(
    var latitude: Double? = null,
    var longitude: Double? = null
) {
    /**
     * Two locations whose coordinates are both null count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Location && other.latitude == this.latitude && other.longitude == this.longitude
    }

    /**
     * A null coordinate contributes 0 to the 17/31 hash mix.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        return result
    }
}
