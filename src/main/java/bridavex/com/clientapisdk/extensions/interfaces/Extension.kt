/*
 * Empty marker interface that lets the different extension types be treated as one kind.
 */
package bridavex.com.clientapisdk.extensions.interfaces

interface Extension
