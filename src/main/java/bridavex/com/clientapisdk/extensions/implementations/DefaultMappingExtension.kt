package bridavex.com.clientapisdk.extensions.implementations

import bridavex.com.clientapisdk.extensions.interfaces.MappingExtension
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Maps JSON as the API writes it: snake_case keys (createdAt <- "created_at") and dates in the
 * "yyyy-MM-dd HH:mm:ss" form that DateHelper also sends.
 */
class DefaultMappingExtension : MappingExtension {
    /**
     * Both sides must keep this date pattern; Gson fails to parse a date in any other form.
     */
    override val mappingConfiguration: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .setDateFormat("yyyy-MM-dd HH:mm:ss")
        .create()
}
