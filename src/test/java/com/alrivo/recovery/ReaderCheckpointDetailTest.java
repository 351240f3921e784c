/*
 * Checks that each kind of reader checkpoint detail becomes its own SourcePosition class, and that
 * a lower and a higher detail order correctly. Each position must also survive being written and
 * read back as JSON through the SourcePosition base type, keeping its class, order and toString.
 * Details are built in low-high pairs for the GG, GG 2.0, Parquet and Avro readers.
 */
package com.alrivo.recovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrivo.proc.GGCheckpoint;
import com.alrivo.proc.GGCheckpoint_2_0;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

/** Reader checkpoint details to their BRSP positions, compared and written as JSON. */
class ReaderCheckpointDetailTest {

	private static final ObjectMapper mapper = new ObjectMapper();

	private static CheckpointDetail record(String source, long begin, long end) throws Exception {
		// Only the source name and the record begin and end offsets are set; every other field
		// keeps what deserialising leaves.
		return mapper.readValue("{\"sourceName\":\"" + source + "\",\"recordBeginOffset\":" + begin
				+ ",\"recordEndOffset\":" + end + "}", CheckpointDetail.class);
	}

	private static GGCheckpoint gg(String source, int index) {
		GGCheckpoint result = new GGCheckpoint();
		result.setSourceName(source);
		result.recordIndex(index);
		return result;
	}

	@Test
	void detailsBecomeOrderedPositionsThatSurviveJson() throws Exception {
		GGCheckpoint_2_0 ggLow = new GGCheckpoint_2_0(record("t2", 300, 380), record("t1", 900, 950));
		// ggHigh's first detail has a lower source name and offset than ggLow's (t1 at 40 against
		// t2 at 300), yet it must sort higher, so the order cannot come from the first detail
		// alone.
		GGCheckpoint_2_0 ggHigh = new GGCheckpoint_2_0(record("t1", 40, 90), record("t1", 950, 990));
		SourcePosition[][] lowHigh = {
				{ gg("t1", 7).getSourcePosition(), gg("t1", 8).getSourcePosition() },
				{ ggLow.getSourcePosition(), ggHigh.getSourcePosition() },
				{ new ParquetCheckpointDetail(3, 900, "p1", null).getSourcePosition(),
						new ParquetCheckpointDetail(4, 10, "p1", "p0").getSourcePosition() },
				{ new AvroCheckpointDetail(512, 9, "a1").getSourcePosition(),
						new AvroCheckpointDetail(512, 10, "a1").getSourcePosition() } };
		Class<?>[] types = { BRSPGG.class, BRSPGG_2_0.class, BRSPPq.class, BRSPAv.class };
		for (int i = 0; i < lowHigh.length; i++) {
			SourcePosition low = lowHigh[i][0];
			SourcePosition high = lowHigh[i][1];
			assertEquals(types[i], low.getClass());
			assertTrue(low.compareTo(high) < 0 && high.compareTo(low) > 0, types[i].getSimpleName());
			for (SourcePosition position : lowHigh[i]) {
				// Writing through SourcePosition.class, as a field of that type would be written,
				// means the JSON must carry enough type information for readValue to restore the
				// concrete class.
				String json = mapper.writerFor(SourcePosition.class).writeValueAsString(position);
				SourcePosition back = mapper.readValue(json, SourcePosition.class);
				assertEquals(types[i], back.getClass());
				assertEquals(0, back.compareTo(position), json);
				assertEquals(position.toString(), back.toString());
			}
		}
		// The source name t1 and 90, the record end offset of ggHigh's first detail, joined by an
		// underscore.
		assertEquals("t1_90", ggHigh.getSourcePosition().toTypeNameCompatibleString());
		// The human-readable form reports the second detail's begin offset, 950.
		assertTrue(ggHigh.getSourcePosition().toHumanReadableString().contains("Transaction begin record offset: 950"));
	}
}
