/*
 * Exports a one-month template with one project, one work package and one resource booking 3 hours
 * at rate 50. It checks that year and month are merged over the single five-column block, that the
 * block ends at column 43, and that it holds the hours and cost.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A span of one month: deepest level 2, so the month block is columns 39 to 43.
 */
public class MonatsuebersichtEinMonatTest extends ExportTestSupport {

	@BeforeClass
	public static void exportiereEinenMonat() throws Exception {
		exportiere("ein-monat", "<root_xml_vorlage>"
				+ "<header><creation_date>2026-03-02</creation_date><start_date>2026-03-01</start_date><end_date>2026-03-31</end_date></header>"
				+ "<project><number>P1</number><level>0</level><work_package><number>AP1</number><level>1</level>"
				+ "<ressource><name>Extern</name><level>2</level><TAG_STUNDENBUCHUNG><date>2026-03-09</date><hours>3</hours>"
				+ "<TAG_STUNDENSATZ><rate>50</rate></TAG_STUNDENSATZ></TAG_STUNDENBUCHUNG></ressource>"
				+ "</work_package></project></root_xml_vorlage>");
	}

	@Test
	public void dasJahrUeberspanntDieFuenfSpaltenDesMonats() {
		assertEquals(2026, zahl(0, 39), 0);
		assertTrue(istVerbunden("AN1:AR1"));
		assertEquals("März", text(1, 39));
		assertTrue(istVerbunden("AN2:AR2"));
		assertEquals("Ist (€)", text(4, 43));
		// Nothing follows the one month, so column 44 stays empty.
		assertNull(sheet.getRow(4).getCell(44));
		// Rows 0 to 4 are headers, so the project, work package and resource end at row 7.
		assertEquals(7, sheet.getLastRowNum());
		assertEquals(3, zahl(7, 42), 0);
		// 3 hours times rate 50.
		assertEquals(150, zahl(7, 43), 0);
		assertTrue(excelAusgabe.contains("ActiveSheet.Range(A1:AR8).Borders.Weight = 2"));
	}
}
