/*
 * Creates Json instances by copying an existing configuration and applying a builder lambda, and
 * adds reified helpers that convert values to and from JsonElement. The file-level suppression
 * permits constructing the internal JsonImpl directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonImpl
import kotlinx.serialization.serializer

const val indent = "    "
const val classDiscriminator = "type"

@Suppress("FunctionName")
fun Json(from: Json = Json.Default, builderAction: JsonBuilder.() -> Unit): Json {
    val builder = JsonBuilder(from)
    builder.builderAction()
    return JsonImpl(builder.build(), builder.serializersModule)
}

/**
 * Resolves the serializer through this instance's serializersModule, so contextual registrations
 * in that module are used for T.
 */
inline fun <reified T> Json.encodeToJsonElement(o: T): JsonElement {
    return encodeToJsonElement(serializersModule.serializer<T>(), o)
}

inline fun <reified T> Json.decodeFromJsonElement(json: JsonElement): T {
    return decodeFromJsonElement(serializersModule.serializer<T>(), json)
}
