/*
 * Extension that supplies the Gson instance used for mapping.
 */
package bridavex.com.clientapisdk.extensions.interfaces

import com.google.gson.Gson

interface MappingExtension : Extension {

    val mappingConfiguration: Gson

}
