/*
 * Writes a template string to target/<ordner>/vorlage.xml and runs main on it with System.out
 * captured. It then opens the vorlage.xls written beside it. The static fields keep that latest
 * export for every subclass, whose @BeforeClass methods call exportiere before text, zahl and
 * istVerbunden read the sheet.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Runs the program's main on a template in a folder under target/, as a user starts it, with a
 * German locale, and opens the written workbook.
 */
abstract class ExportTestSupport {

	/**
	 * Shared by every subclass, since they are static on this base; each exportiere call replaces
	 * all three.
	 */
	static HSSFWorkbook workbook;
	static HSSFSheet sheet;
	static String excelAusgabe;

	static void exportiere(String ordner, String xml) throws Exception {
		Locale.setDefault(Locale.GERMANY);
		final Path vorlage = Paths.get("target", ordner, "vorlage.xml");
		Files.createDirectories(vorlage.getParent());
		Files.write(vorlage, xml.getBytes(StandardCharsets.UTF_8));
		final PrintStream out = System.out;
		final ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
		System.setOut(new PrintStream(ausgabe, true, "UTF-8"));
		try {
			ExcelProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.main(new String[] { vorlage.toString() });
		} finally {
			System.setOut(out);
		}
		excelAusgabe = ausgabe.toString("UTF-8");
		try (FileInputStream in = new FileInputStream(Paths.get("target", ordner, "vorlage.xls").toFile())) {
			workbook = new HSSFWorkbook(in);
		}
		sheet = workbook.getSheetAt(0);
	}

	/**
	 * POI gives null for an absent row or cell, so these helpers then throw NullPointerException
	 * rather than return an empty value.
	 */
	static String text(int zeile, int spalte) {
		return sheet.getRow(zeile).getCell(spalte).getStringCellValue();
	}

	static double zahl(int zeile, int spalte) {
		return sheet.getRow(zeile).getCell(spalte).getNumericCellValue();
	}

	/**
	 * Matches the A1 form without dollar signs, such as "AN1:AR1" for row 0, columns 39 to 43.
	 */
	static boolean istVerbunden(String bereich) {
		return sheet.getMergedRegions().stream().anyMatch(region -> region.formatAsString().equals(bereich));
	}
}
