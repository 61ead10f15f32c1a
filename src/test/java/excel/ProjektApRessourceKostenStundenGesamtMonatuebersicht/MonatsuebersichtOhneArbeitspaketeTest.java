/*
 * Exports three elements without work packages over 2020 to 2029 and checks the widened fixed
 * columns and where the month blocks stop.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A template without work packages over ten years. Its deepest level 1 grows by two to 3, so the
 * fixed part is 6 + 35 = 41 columns, and the 256-column cap leaves 42 months, January 2020 to
 * June 2023.
 */
public class MonatsuebersichtOhneArbeitspaketeTest extends ExportTestSupport {

	@BeforeClass
	public static void exportiereOhneArbeitspakete() throws Exception {
		exportiere("ohne-arbeitspakete", "<root_xml_vorlage>"
				+ "<header><creation_date>2026-03-02</creation_date><start_date>2020-01-01</start_date><end_date>2029-12-31</end_date></header>"
				+ "<project><number>P1</number><name>Eins</name><level>0</level></project>"
				+ "<project><number>P2</number><name>Zwei</name><level>0</level>"
				+ "<project><number>P2.1</number><name>Kind</name><level>1</level></project></project>"
				+ "</root_xml_vorlage>");
	}

	@Test
	public void dieEbenenGewinnenZweiStufen() {
		assertEquals("Nr.", text(4, 4));
		assertEquals("Name", text(4, 6));
		assertEquals("Verantwortlich", text(4, 7));
		// Rows 5 to 7 hold the three elements, and the level-1 child's name stands in column 3.
		assertEquals("Kind", text(7, 3));
		assertEquals(7, sheet.getLastRowNum());
	}

	@Test
	public void dieMonateEndenVorDer256stenSpalte() {
		// January 2020 starts at column 41, so January 2023, 36 months on, starts at 41 + 36 × 5 =
		// 221.
		assertEquals(2023, zahl(0, 221), 0);
		// June 2023, the 42nd month, starts at 41 + 41 × 5 = 246, and its last column, 250, is IQ.
		assertEquals("Juni", text(1, 246));
		assertEquals("Ist (€)", text(4, 250));
		assertNull(sheet.getRow(4).getCell(251));
		// The total covers data rows 6 to 8 in the last column.
		assertEquals("SUBTOTAL(109,IQ6:IQ8)", sheet.getRow(2).getCell(250).getCellFormula());
		assertTrue(excelAusgabe.contains("ActiveSheet.Range(A1:IQ8).Borders.Weight = 2"));
	}
}
