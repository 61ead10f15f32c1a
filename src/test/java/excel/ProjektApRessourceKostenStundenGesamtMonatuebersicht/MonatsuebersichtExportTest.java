/*
 * Exports the example template once for the class and checks headers, rows, month values, outline
 * levels, panes, print headers, fill colours and the printed Excel calls. Each month takes five
 * columns, November 2025 starting at 41 and February 2026 at 56, so the last column is 60 (BI).
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The README's start on the example template: two top-level elements, one with a child element,
 * from November 2025 to February 2026. Deepest level 3, so the months start at column 41.
 */
public class MonatsuebersichtExportTest extends ExportTestSupport {

	@BeforeClass
	public static void exportiereBeispiel() throws Exception {
		// Feeds the example file's text to exportiere, which writes its own copy under
		// target/monatsuebersicht.
		exportiere("monatsuebersicht", new String(Files.readAllBytes(Paths.get("example", "vorlage.xml")), StandardCharsets.UTF_8));
	}

	@Test
	public void kopfzeilen() {
		assertEquals(2025, zahl(0, 41), 0);
		assertEquals(2026, zahl(0, 51), 0);
		// Each year is merged over its months: 2025 over columns 41 to 50, 2026 over 51 to 60.
		assertTrue(istVerbunden("AP1:AY1"));
		assertTrue(istVerbunden("AZ1:BI1"));
		assertEquals("November", text(1, 41));
		assertEquals("Dezember", text(1, 46));
		assertEquals("Januar", text(1, 51));
		assertEquals("Februar", text(1, 56));

		assertEquals("Gesamt:", text(2, 0));
		// Function 109 sums the data rows 6 to 15 (0-based rows 5 to 14) and skips rows hidden by
		// collapsed groups.
		assertEquals("SUBTOTAL(109,Q6:Q15)", sheet.getRow(2).getCell(16).getCellFormula());
		assertEquals("SUBTOTAL(109,BI6:BI15)", sheet.getRow(2).getCell(60).getCellFormula());
		// Column 40 is headed F-Grad (%) and gets no sum in the total row.
		assertEquals(HSSFCell.CELL_TYPE_BLANK, sheet.getRow(2).getCell(40).getCellType());

		assertEquals("Projektstrukturelemente", text(3, 0));
		assertEquals("Ressourcen", text(3, 36));
		assertEquals("PSE", text(3, 56));
		assertEquals("Ressource", text(3, 59));
		assertEquals("Nr.", text(4, 4));
		assertEquals("F-Grad\n(%)", text(4, 40));
		assertEquals("Ist (€)", text(4, 60));
	}

	@Test
	public void eineZeileJeElementArbeitspaketRessourceUndLeistungsart() {
		assertEquals(14, sheet.getLastRowNum());
		assertEquals("Neubau Lagerhalle", text(5, 1));
		assertEquals("Berger, Anna", text(5, 7));
		assertEquals("Projektleiterin", text(5, 8));
		assertEquals("Planung", text(6, 5));
		assertEquals("Keller, Jonas", text(6, 9));
		// Person, name, team: the resource name falls back in this order.
		assertEquals("Schmidt, Lena", text(7, 6));
		assertEquals("Fremdleistung Statik", text(10, 6));
		assertEquals("Team Beton", text(13, 6));
		// Two activity types get a row each; a single one stands in the resource row.
		assertEquals("", text(7, 13));
		assertEquals("Konstruktion", text(8, 13));
		assertEquals("Beratung", text(9, 13));
		assertEquals("Gutachten", text(10, 13));
		assertEquals("Rohbau", text(11, 3));
		assertEquals("Fundament", text(12, 5));
		assertEquals("Wartung Bestand", text(14, 1));
	}

	@Test
	public void werteInIhrenSpalten() {
		assertEquals(new GregorianCalendar(2025, 9, 1).getTime(), sheet.getRow(5).getCell(14).getDateCellValue());
		// Summe AP Ist over the element's and its child's work packages, and the deltas.
		assertEquals(60, zahl(5, 28), 0);
		assertEquals(5320, zahl(5, 29), 0);
		// Column 30 is 900 less the 60 in column 28, and column 31 is 80000 less the 5320 in
		// column 29.
		assertEquals(900 - 60, zahl(5, 30), 0);
		assertEquals(80000 - 5320, zahl(5, 31), 0);
		// PSE month costs from the booking periods.
		assertEquals(1500, zahl(5, 41), 0);
		assertEquals(0, zahl(5, 46), 0);
		assertEquals(2200, zahl(5, 51), 0);
		// Work package: its month hours and costs.
		assertEquals(8, zahl(6, 42), 0);
		assertEquals(1200, zahl(6, 58), 0);
		// Resource: Ist hours and costs, and by month.
		assertEquals(30, zahl(7, 37), 0);
		assertEquals(2820, zahl(7, 38), 0);
		// A resource uses the fourth and fifth column of a block: 49 is December hours, 55 January
		// costs.
		assertEquals(6, zahl(7, 49), 0);
		assertEquals(1440, zahl(7, 55), 0);
		// Activity type row: only its own bookings.
		assertEquals(24, zahl(8, 37), 0);
		assertEquals(0, zahl(8, 49), 0);
		assertEquals(16, zahl(8, 54), 0);
		assertEquals(660, zahl(9, 50), 0);
	}

	@Test
	public void gruppenFixierungUndDruck() {
		final int[] ebenen = new int[10];
		for (int zeile = 5; zeile <= 14; zeile++) {
			ebenen[zeile - 5] = sheet.getRow(zeile).getOutlineLevel();
		}
		// Rows 5 to 14 nest as element 0, work package 2, resource 3, its activity types 4, back
		// to element 1 for Rohbau, and 0 for the last element.
		assertArrayEquals(new int[] { 0, 2, 3, 4, 4, 3, 1, 2, 3, 0 }, ebenen);
		// Rows 0 to 4 stay in view when scrolling, the same rows printed as titles on each page.
		assertEquals(5, sheet.getPaneInformation().getHorizontalSplitPosition());
		assertTrue(sheet.getPaneInformation().isFreezePane());
		assertTrue(sheet.getHeader().getCenter().endsWith("Projektliste Monatsübersicht"));
		assertTrue(sheet.getHeader().getRight().endsWith("Stand: 02.03.26"));
		assertEquals("Seite &P von &N", sheet.getFooter().getCenter());
	}

	@Test
	public void jedeEbeneHatIhreFuellfarbe() {
		assertArrayEquals(new short[] { 204, 255, 204 }, fuellfarbe(5, 0));
		assertArrayEquals(new short[] { 255, 204, 153 }, fuellfarbe(6, 4));
		assertArrayEquals(new short[] { 153, 204, 255 }, fuellfarbe(7, 6));
	}

	@Test
	public void eineZweiteAusfuhrImSelbenProzessBekommtIhreEigenenStile() throws Exception {
		// Running the setup again replaces the shared workbook; the same input gives the same
		// sheet, so the other tests read equal values afterwards.
		exportiereBeispiel();
		assertArrayEquals(new short[] { 153, 204, 255 }, fuellfarbe(7, 6));
	}

	@Test
	public void excelFormatiertDieGeschriebeneDatei() {
		final String[] zeilen = excelAusgabe.split("\\R");
		final String datei = Paths.get("target", "monatsuebersicht", "vorlage.xls").toAbsolutePath().toString();
		assertEquals("Excel: Workbooks.Open(" + datei + ")", zeilen[1]);
		assertTrue(excelAusgabe.contains("ActiveSheet.PageSetup.PrintTitleRows = $1:$5"));
		assertTrue(excelAusgabe.contains("ActiveSheet.Range(A1:BI15).Borders.Weight = 2"));
		// Saving and then making Excel visible are the last two calls.
		assertEquals("Excel: Workbooks.Open(" + datei + ").Save()", zeilen[zeilen.length - 2]);
		assertEquals("Excel: Visible = true", zeilen[zeilen.length - 1]);
	}

	/**
	 * Looks up the style's fill colour index in the workbook's palette and returns its red, green
	 * and blue values.
	 */
	private static short[] fuellfarbe(int zeile, int spalte) {
		final short farbe = sheet.getRow(zeile).getCell(spalte).getCellStyle().getFillForegroundColor();
		return workbook.getCustomPalette().getColor(farbe).getTriplet();
	}
}
