/*
 * Holds nullable fields parsed from an IP insights JSON response, with the "protected" key bound
 * to isProtected through Gson. Equality and hashing both cover all eight fields, so instances that
 * compare equal also share a hash.
 */
package bridavex.com.clientapisdk.ip.entities

import com.google.gson.annotations.SerializedName

class IpInsights(
        var ip: String? = null,
        var isp: String? = null,
        var city: String? = null,
        var country: String? = null,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var countryCode: String? = null,
        @SerializedName("protected")
        var isProtected: Boolean? = null
) {

    /**
     * Non-IpInsights arguments, including null, yield false; otherwise every field must match, and
     * two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return when(other){
            is IpInsights -> {
                other.ip == ip
                    && other.isp == isp
                    && other.city == city
                    && other.country == country
                    && other.latitude == latitude
                    && other.longitude == longitude
                    && other.countryCode == countryCode
                    && other.isProtected == isProtected
            }

            else -> return false
        }
    }

    override fun hashCode(): Int {
        // Seeded with 17; each step multiplies by 31, with Int overflow wrapping, and adds the
        // field's hash, or 0 when null, so field order changes the result.
        var result = 17
        result = 31 * result + (ip?.hashCode() ?: 0)
        result = 31 * result + (isp?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (isProtected?.hashCode() ?: 0)
        return result
    }
}
