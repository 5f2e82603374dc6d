package bridavex.com.clientapisdk.general.deserializers

import com.google.gson.JsonElement

/**
 * Interface for providing deserialization of the json to entity.
 */
interface Deserializer<out T> {

    fun deserialize(json: JsonElement): T

}
