/*
 * Gives Jackson the full generic type List<NearZone>, so a JSON array is read into NearZone
 * objects.
 */
package it.reply.open.geopushlib.preference;

import com.fasterxml.jackson.core.type.TypeReference;

import it.reply.open.geopushlib.models.NearZone;

import java.util.List;

final class NearZoneListReference extends TypeReference<List<NearZone>> {

	NearZoneListReference() {
	}
}
