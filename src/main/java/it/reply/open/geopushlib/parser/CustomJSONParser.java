/*
 * Contract for turning a Jackson JsonNode tree into a value of type T.
 */
package it.reply.open.geopushlib.parser;

import com.fasterxml.jackson.databind.JsonNode;

public interface CustomJSONParser<T> {

    T parse(JsonNode jsonNode);

}
