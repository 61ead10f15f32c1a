/*
 * Builds a month-by-month overview of a project's costs and hours as an .xls sheet from a template
 * XML file, then opens the sheet in Excel through COM to finish its formatting and show it. The
 * constructor drives every step: it loads the XML into an XmlToObject reader and fixes the column
 * and month counts. It then writes the page header and the five header rows, and appends one row
 * per project element, work package, resource and, where needed, service type (Leistungsart).
 * Finally it adds SUBTOTAL formulas and row groups, then saves and opens the file. All row writers
 * share the column layout fixed by headerNames and the month count, the running row count
 * zeilenanzahl, the level Nr/Name cache levelStringList and the collected row groups, so the order
 * of calls matters.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.archimedon.base.util.excel.excelExporter.XmlExportToExcelMaker;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.AbstractAdmileoXmlObject;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlArbeitspaket;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlPerson;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlProjektElement;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlProjektrolle;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlRessource;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlTeam;

import excel.ExcelExport;
import excel.XmlExportHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Columns fall into three bands, with L = getDeepestLevel(). Columns 0 to 2L-1 hold one Nr/Name
 * pair per level, the last pair being the work package. Column 2L+i holds headerNames[i] for i
 * from 0 to 34. From 2L+35 on, each month gets five columns: PSE Ist (€), work package Ist (h) and
 * Ist (€), then resource Ist (h) and Ist (€).
 */
public class ExcelProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt extends ExcelExport {

	/**
	 * Caption keys for row 4 and the month headers; each is passed through getTranslation before
	 * it is written.
	 */
	private final String nummer = "Nr.";
	private final String name = "Name";
	private final String arbeitspaket = "Arbeitspaket";
	private final String ressource = "Ressource";
	private final String istStunden = "Ist (h)";
	private final String istKosten = "Ist (€)";

	
	/**
	 * Captions for header row 3, read in this order by setHeaderRowOfSheet through a running
	 * index. Each is written over and merged across the run of columns tagged with the same
	 * letter: the level columns for a, the work package pair for b, and headerNames blocks for the
	 * rest.
	 */
	private final String[] groupedHeaderNames = {
			"Projektstrukturelemente", // a
			"Arbeitspakete", // b
			"Ressourcen", // c
			"Verantwortlichkeiten", // d
			"", // e SPALTEN: status, leistungsart, Datum
			"Projektstrukturelemente", // f
			"Arbeitspakete", // g 
			"Delta", // h
			"Arbeitspakete", // i
			"Ressourcen",  // j
			"" // MONATE
	};
	/**
	 * Captions for header row 4; entry i sits in column 2L+i. The row writers fill these columns
	 * by position and jump over blocks with fixed offsets (+8, +16, +20, +4), and
	 * setzeTeilergebnis leaves header index 34 (F-Grad) without a formula. Adding, removing or
	 * moving an entry therefore means adjusting all of them; the array length also enters
	 * spaltenanzahl and the month cap.
	 */
	private final String[] headerNames = {
			"Name", // SPALTEN: c
			"Verantwortlich", // d
			"Rolle ERP", // d
			"AP-Verantwortlich", // d
			"ERP-Status\nBenutzer-ID", // e
			"AP\nStatus", // e
			"Ressourcen\nStatus", // e
			"Leistungsart", // e
			"Start-\ntermin", // e
			"End-\ntermin", // e
			"Summe\nERP-Plan (€)", // f
			"DL\nERP-Plan (€)", // f
			"ERP-Plan\n(h)", // f
			"Mittlerer\nPlanstundensatz\n(€/h)", // f
			"Ersatz-Plan\n(h)", // f
			"ERP-Plan\nführt (h)", // f
			"Ersatz-Plan\nführt (h)", // f
			"Effektiver\nPlan (h)", // f
			"Summe\nERP-Ist (€)", // f
			"DL\nERP-Ist (€)", // f
			"ERP-Ist\n(h)", // f
			"noch zu\nübertragen (h)", // f
			"Summe AP\nIst (h)", // g
			"Summe AP\nIst (€)", // g
			"Delta\nIst (h)", // h
			"Delta\nIst (€)", // h
			"Plan (h)", // i
			"Ist(h)", // i
			"Ist(€)", // i 
           	"noch zu\nleisten (h)", // i
           	"Plan (h)", // j
    		"Ist (h)", // j
    		"Ist(€)", // j
			"noch zu\nleisten (h)", // j
			"F-Grad\n(%)"
	};

	/**
	 * Total column count, 2L + 35 + 5 per month. Example: L = 3 and 4 months give 6 + 35 + 20 =
	 * 61, so the last column index is 60; setzeTeilergebnis and openDocument use this as the right
	 * edge.
	 */
	private int spaltenanzahl = 0;
	/**
	 * Row count of the sheet; it starts at the five header rows and is raised by each row writer
	 * together with the row it inserts.
	 */
	private int zeilenanzahl = 0;

	/**
	 * Reads dateiName, a template XML path, and runs each step of the export in a fixed order; on
	 * return the .xls file is saved and shown in Excel.
	 */
	public ExcelProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(String dateiName) throws Exception {
		super(dateiName);

		XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects = new XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(
				dateiName);

		// Without work packages, the level count is raised by two before any column position is
		// derived from it. This moves every header and data column four columns to the right, and
		// getAmountOfMonth, called after this, caps months with the raised count.
		if (!xmlObjects.hasArbeitspakete()) {
			xmlObjects.setDeepestLevel(xmlObjects.getDeepestLevel() + 2);
		}
				
		// After fillDocument this equals the number of sheet rows, which is also the 1-based
		// number of the last data row, the form the SUBTOTAL ranges and the Excel COM calls use.
		zeilenanzahl = 5;//Intial Anzahl an Zeilen mit Header

		// Spaltenanzahl: (deepestLevel*2 + length(headerNames) for Table) 
		// + monate mal 5 for Monatstable
		this.spaltenanzahl = xmlObjects.getDeepestLevel() * 2 + this.headerNames.length
				+ getAmountOfMonth(xmlObjects) * 5;

		// The output name is derived from the XML file name and the sheet is titled with the
		// translated "Projektliste". The style holder receives a fresh workbook here; every later
		// style lookup calls getInstance() without arguments and so relies on this call coming
		// first.
		XmlExportToExcelMaker exportToExcelMaker = new XmlExportToExcelMaker(
				XmlExportHelper.getInstance().convertXmlFilenameToExcelFilename(dateiName),
				xmlObjects.getTranslation("Projektliste"), 0, 0,
				StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance(new HSSFWorkbook()), true);
		
		// The page header and the five header rows must exist before fillDocument appends data
		// rows, because those rows follow them and group start rows are read from the selected
		// row.
		setHeaderOfSheet(exportToExcelMaker, xmlObjects);
		setHeaderRowOfSheet(exportToExcelMaker, xmlObjects);
		fillDocument(exportToExcelMaker, xmlObjects);
		exportToExcelMaker.setStandardFooter(exportToExcelMaker.getSelectedSheet(), xmlObjects.getTranslation("Seite %1s von %2s"));
		// Runs after fillDocument because its SUBTOTAL ranges end at zeilenanzahl, which is final
		// only once all data rows are written; gruppiere then turns the row ranges collected
		// during filling into groups.
		setzeTeilergebnis(exportToExcelMaker, xmlObjects);
		gruppiere(exportToExcelMaker);
		
		// Comes last because it saves the workbook as built and uses the final row and column
		// counts.
		openDocument(exportToExcelMaker, xmlObjects);
		
	}

	/**
	 * Writes the month overview of the template XML file args[0], a path relative to the working
	 * directory, beside it as .xls, and has Excel format it.
	 */
	public static void main(String[] args) throws Exception {
		new ExcelProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(args[0]);
	}

	/**
	 * Cached month count: null until the first call of getAmountOfMonth, after which each call
	 * returns the stored value.
	 */
	private Integer amountOfMonth = null;
	/**
	 * Counts the calendar months from the reader's start date to its end date, both included.
	 * Example: start in January and end in March of the same year. The loop moves to February
	 * (count 2), then to March (count 3), where month and year match, so 3 is returned and cached.
	 */
	private int getAmountOfMonth(XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) {
		
		if(this.amountOfMonth == null) {
			this.amountOfMonth = 1;

			final Calendar startdatum = Calendar.getInstance();
			startdatum.setTime(xmlObjects.getStartdatum());

			final Calendar endedatum = Calendar.getInstance();
			endedatum.setTime(xmlObjects.getEndedatum());

			// The loop goes on only while the sheet stays under 256 columns, the .xls limit. With
			// L = 3 the fixed part is 41 columns, so the count may grow while 41 + 5·count < 256.
			// When it reaches 43 the test fails and the decrement below sets it to 42, giving 251
			// columns. An end month that is never reached also stops here at the cap.
			do {
				if (startdatum.get(Calendar.MONTH) == endedatum.get(Calendar.MONTH)
						&& startdatum.get(Calendar.YEAR) == endedatum.get(Calendar.YEAR)) {
					return this.amountOfMonth;
				}
				startdatum.add(Calendar.MONTH, 1);
				this.amountOfMonth++;
			}while(
					//anzahl Spalten (gesammt) < 256
					xmlObjects.getDeepestLevel() * 2 + headerNames.length + amountOfMonth * 5 < 256);

			// The last increment passed the column limit, so one month is taken back.
			this.amountOfMonth--;
		}
		return this.amountOfMonth;
	}
	
	/**
	 * Sets the printed page header. The right part shows the translated "Stand: %1s" filled with
	 * the creation date in the default locale's short date format. The centre part shows the
	 * translated list title. Both use bold 12-point Arial.
	 */
	private void setHeaderOfSheet(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) {

		final DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

		final HSSFHeader header = exportToExcelMaker.getHeader();

		header.setRight(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12)
				+ String.format(xmlObjects.getTranslation("Stand: %1s"), df.format(xmlObjects.getErstellungsdatum())));

		header.setCenter(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short) 12)
				+ xmlObjects.getTranslation("Projektliste"));
	}

	/**
	 * Builds header rows 0 to 4: year and month captions above the month band in rows 0 and 1, the
	 * "Summe:" caption in row 2, group captions in row 3 and column captions in row 4. It also
	 * defines the column outline groups, which decide which column blocks can be collapsed.
	 */
	private void setHeaderRowOfSheet(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) {

		final HSSFCellStyle schriftBoldCenter = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance().getHeaderBoldNormalCenterCenterStyle();

		final HSSFCellStyle schriftBoldRight = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance().getHeaderBoldNormalRightTopStyle();

		final HSSFCellStyle projektHeaderStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance().getHeaderBoldNormalCenterCenter_ProjektElement();

		final HSSFCellStyle arbeitspaketHeaderStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance().getHeaderBoldNormalCenterCenter_Arbeitspaket();

		final HSSFCellStyle ressourceHeaderStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance().getHeaderBoldNormalCenterCenter_Ressource();

		// Last column of the fixed table, 2L + 34; the month band starts one column to its right.
		int endMergeColumn = xmlObjects.getDeepestLevel() * 2 + this.headerNames.length - 1;

		// Appends the five header rows that data rows, the freeze pane and the print titles count
		// on.
		exportToExcelMaker.insertRow();
		exportToExcelMaker.insertRow();
		exportToExcelMaker.insertRow();
		exportToExcelMaker.insertRow();
		exportToExcelMaker.insertRow();

		// Merges rows 0 and 1 over the whole fixed table, so year and month captions stand only
		// above the month band.
		exportToExcelMaker.addMergedRegion(0, 0, 1, endMergeColumn);

		final Calendar startdatum = Calendar.getInstance();
		startdatum.setTime(xmlObjects.getStartdatum());

		final Calendar endedatum = Calendar.getInstance();
		endedatum.setTime(xmlObjects.getEndedatum());

		int currentYear = startdatum.get(Calendar.YEAR);
		exportToExcelMaker.setSelectedRow(0);
		// As used throughout, writeNewCell writes into the column after the selected one.
		// Selecting endMergeColumn therefore puts the first year above the first month column, 2L
		// + 35.
		exportToExcelMaker.setSelectedCell(endMergeColumn);
		exportToExcelMaker.writeNewCell(currentYear, schriftBoldCenter);

		// A single month's year spans its five columns; longer spans merge their years in the loop.
		if (getAmountOfMonth(xmlObjects) == 1)
			exportToExcelMaker.addMergedRegion(0, endMergeColumn + 1, 0, endMergeColumn + 5);

		exportToExcelMaker.setSelectedRow(1);
		exportToExcelMaker.setSelectedCell(endMergeColumn);
		exportToExcelMaker.writeNewCell(startdatum.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
				schriftBoldCenter);

		// Each month name spans its five month columns in row 1.
		exportToExcelMaker.addMergedRegion(1, endMergeColumn + 1, 1, endMergeColumn + 5);

		// collsToMerge counts the month columns already written for the open year to the right of
		// endMergeColumn; endMergeColumn jumps to the end of a year only when that year is closed.
		// Example: the table ends at column 40 and months run from November to February. November
		// fills 41 to 45 and December 46 to 50 (count 10). At January the old year is merged over
		// 41 to 50, endMergeColumn becomes 50, the count restarts at 0, and January takes 51 to
		// 55.
		int collsToMerge = 5;
		int month = 1;
		while (getAmountOfMonth(xmlObjects) > month) {

			month++;
			startdatum.add(Calendar.MONTH, 1);

			// A year change closes the previous year: endMergeColumn moves to its last column, the
			// new year is written one column to the right, and the old year's caption is merged
			// over all of its month columns.
			if (currentYear != startdatum.get(Calendar.YEAR)) {
				currentYear = startdatum.get(Calendar.YEAR);
				endMergeColumn += collsToMerge;

				exportToExcelMaker.setSelectedRow(0);
				exportToExcelMaker.setSelectedCell(endMergeColumn);
				exportToExcelMaker.writeNewCell(currentYear, schriftBoldCenter);

				exportToExcelMaker.addMergedRegion(0, endMergeColumn - collsToMerge + 1, 0, endMergeColumn);

				collsToMerge = 0;
			}

			exportToExcelMaker.setSelectedRow(1);
			exportToExcelMaker.setSelectedCell(endMergeColumn + collsToMerge);
			exportToExcelMaker.writeNewCell(startdatum.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
					schriftBoldCenter);

			exportToExcelMaker.addMergedRegion(1, endMergeColumn + collsToMerge + 1, 1,
					endMergeColumn + collsToMerge + 5);

			collsToMerge += 5;

			// After the last month the open year is closed the same way. With a single month this
			// loop never runs, which is why that case is merged before the loop.
			if (getAmountOfMonth(xmlObjects) == month) {
				endMergeColumn += collsToMerge;

				exportToExcelMaker.setSelectedRow(0);
				exportToExcelMaker.setSelectedCell(endMergeColumn);
				exportToExcelMaker.addMergedRegion(0, endMergeColumn - collsToMerge + 1, 0, endMergeColumn);
			}
		}

		// In row 2, "Summe:" starts at column 0 and is merged through column 2L + 9, the
		// End-termin column; from 2L + 10 on, setzeTeilergebnis fills this row with subtotals.
		exportToExcelMaker.setSelectedRow(2);
		exportToExcelMaker.setSelectedCell(-1);

		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation("Summe") + ":", schriftBoldRight);
		exportToExcelMaker.addMergedRegion(2, 0, 2, 9 + xmlObjects.getDeepestLevel() * 2 );

		exportToExcelMaker.setSelectedRow(3);
		exportToExcelMaker.setSelectedCell(-1);

		//Header groupedHeaderNames
		int startMergeColumn = 0; int index = 0;
		// Row 3 blocks are laid out left to right; each step moves startMergeColumn past the
		// previous block and writes the caption into the block's first column. The first block is
		// the element levels only, columns 0 to 2L-3; with L = 3 that is columns 0 to 3.
		endMergeColumn = xmlObjects.getDeepestLevel() * 2 - 3;
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				projektHeaderStyle);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);
		// Two nested column groups start at column 0. The inner one holds the element level
		// columns; the outer one also takes the work package Nr and Name, up to column 2L-1.
		exportToExcelMaker.gruppiereSpalten(startMergeColumn, endMergeColumn);
		exportToExcelMaker.gruppiereSpalten(startMergeColumn, endMergeColumn + 2);
		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 2;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				arbeitspaketHeaderStyle);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);

		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 1;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				ressourceHeaderStyle);
		// Ressourcen has a single column, 2L, so nothing is merged. The inner group covers
		// Verantwortlich and Rolle ERP (2L+1 and 2L+2); the outer group adds AP-Verantwortlich
		// (2L+3).
		exportToExcelMaker.gruppiereSpalten(startMergeColumn + 1, endMergeColumn + 2);
		exportToExcelMaker.gruppiereSpalten(startMergeColumn + 1, endMergeColumn + 3);
		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 3;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				schriftBoldCenter);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);
		
		// The untitled block spans headerNames 4 to 9: ERP status, the two status columns,
		// Leistungsart and both dates.
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 6;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				schriftBoldCenter);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);
		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 12;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				projektHeaderStyle);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);
		// The ERP block, headerNames 10 to 21, gets an inner column group. The outer group reaches
		// eight columns further, to index 29, and takes in the work package sums, the deltas and
		// the work package plan/actual columns.
		exportToExcelMaker.gruppiereSpalten(startMergeColumn, endMergeColumn);
		exportToExcelMaker.gruppiereSpalten(startMergeColumn, endMergeColumn + 8);
		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 2;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				arbeitspaketHeaderStyle);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);
		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 2;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				schriftBoldCenter);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn);
		
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 4;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				arbeitspaketHeaderStyle);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn, 3, endMergeColumn	);
		
		// Last captioned block, the resource columns 30 to 33; F-Grad at 34 has no group caption.
		startMergeColumn = endMergeColumn + 1;
		endMergeColumn += 4;
		exportToExcelMaker.setSelectedCell(startMergeColumn - 1);
		exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation(groupedHeaderNames[index++]),
				ressourceHeaderStyle);
		exportToExcelMaker.addMergedRegion(3, startMergeColumn	, 3, endMergeColumn);
		
		//Setze select nach headerNames
		exportToExcelMaker.setSelectedCell(exportToExcelMaker.getSelectedCell() + 4);
		
		// Monate
		int endCell = getAmountOfMonth(xmlObjects) + startMergeColumn;
		// The selected cell is still on column 2L+30, where Ressourcen was written. Moving it by
		// four makes the next write land at 2L+35, the first month column, and leaves F-Grad blank
		// in row 3. Each pass then writes one month's five captions; the loop variable only counts
		// months.
		for(int i = startMergeColumn; i < endCell; i++) {
			// PSE
			final int selectedRow = exportToExcelMaker.getSelectedRow();
			final int selectedCell = exportToExcelMaker.getSelectedCell();
			
			exportToExcelMaker.writeNewCell(
				xmlObjects.getTranslation("PSE"),
				projektHeaderStyle);
			// Within each month, the PSE column and the work package pair form nested column
			// groups, the inner one holding only the PSE column.
			exportToExcelMaker.gruppiereSpalten(selectedCell + 1, selectedCell + 1);
			
			// Arbeitspakete
			exportToExcelMaker.writeNewCell(
					xmlObjects.getTranslation(arbeitspaket),
					arbeitspaketHeaderStyle);
			exportToExcelMaker.writeNewCell("", schriftBoldCenter);
			// The work package caption is merged over offsets 2 and 3; the blank cell fills the
			// second column so the next caption lands at offset 4.
			exportToExcelMaker.addMergedRegion(selectedRow, selectedCell + 2, selectedRow, selectedCell + 3);
			exportToExcelMaker.gruppiereSpalten(selectedCell + 1, selectedCell + 3);
			
			// Ressourcen
			exportToExcelMaker.writeNewCell(
					xmlObjects.getTranslation(ressource),
					ressourceHeaderStyle);
			exportToExcelMaker.writeNewCell("", schriftBoldCenter);
			// The resource caption is merged over offsets 4 and 5; the resource pair is not put
			// into a column group.
			exportToExcelMaker.addMergedRegion(selectedRow, selectedCell + 4, selectedRow, selectedCell + 5);	
		}
		
		// Header (Names)
		exportToExcelMaker.setSelectedRow(4);
		// Row 4 starts again at column 0, with the column captions.
		exportToExcelMaker.setSelectedCell(-1);
		
		// Ebenen
		for (int i = 0; i < xmlObjects.getDeepestLevel() - 1; i++) {
			// One Nr/Name pair per element level above the work package level, L - 1 pairs in all,
			// matching the pairs that insertWiederholungenNrName writes in data rows.
			exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(this.nummer), projektHeaderStyle);
			exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(this.name), projektHeaderStyle);
		}

		//ArbeitsPakete
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(this.nummer), arbeitspaketHeaderStyle);
		// The last pair, columns 2L-2 and 2L-1, is the work package's own Nr and Name.
		exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(this.name), arbeitspaketHeaderStyle);
		
		// Die ersten Header Namen
		for (int i = 0; i < this.headerNames.length; i++) {
			final String header = xmlObjects.getTranslation(this.headerNames[i]);
			
			// The style marks the band of each column, matching the row-3 blocks. Resource style
			// goes to index 0 and 30 to 33, element style to 1, 2 and 10 to 21, and work package
			// style to 3, 22, 23 and 26 to 29. Plain bold goes to 4 to 9, the deltas 24 and 25,
			// and F-Grad 34.
			if(i == 0 || (i >=30 && i <= 33)) {
					exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(header), ressourceHeaderStyle);
			} else if(i == 1 || i == 2 || (i >= 10 && i <= 21)) {
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(header), projektHeaderStyle);
			} else if(i == 3 || i == 22 || i == 23 || (i >= 26 && i <= 29)) {
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(header), arbeitspaketHeaderStyle);
			} else {
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(header), schriftBoldCenter);
			}
		}
		
		// Monate
		endCell = getAmountOfMonth(xmlObjects) * 2 + startMergeColumn;
		// Two passes per month. The first writes the PSE Ist (€) and the work package Ist (h) and
		// Ist (€); the second writes the resource Ist (h) and Ist (€). Each month thus gets five
		// captions in the order the data row writers fill them.
		boolean insertAP = true;
		for(int i = startMergeColumn; i < endCell; i++) {
			if(insertAP) {
				insertAP = false;
				// Alle gemeinsamen Spalten
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(istKosten), projektHeaderStyle);
				
				// Arbeitspakete
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(istStunden), arbeitspaketHeaderStyle);
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(istKosten), arbeitspaketHeaderStyle);
			} else {
				insertAP = true;
				
				// Ressource
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(istStunden), ressourceHeaderStyle);
				exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(istKosten), ressourceHeaderStyle);
			}
		}
	}

	/**
	 * For each project element the reader yields, walks the element and all its descendants and
	 * appends one row per element, work package and resource, plus one row per service type for a
	 * resource that has several, while tracking where row groups start. The order returned by
	 * getAllChildrenRekursiv decides the row order.
	 */
	private void fillDocument(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) {
		
		// Start rows of the currently open resource, work package and level-0 element groups; each
		// is null while no such group is open.
		Short groupRessourceStart = null; // group starting row;
		Short groupArbeitspaketStart = null; // group starting row;
		Short groupProjektElementStart = null; //group starting row;
		
		for (XmlProjektElement xmlProjektElement : xmlObjects) {
			// The element comes first, then its descendants, so all of its rows are written below
			// its own row.
			List<AbstractAdmileoXmlObject> objectList = new ArrayList<>(); 
			
			objectList.add(xmlProjektElement);
			objectList.addAll(xmlProjektElement.getAllChildrenRekursiv());
			
			// Last work package seen in this element's list; resource and service type rows repeat
			// its level pairs, Nr and Name, so each resource is expected to come after its work
			// package.
			XmlArbeitspaket arbeitspaket = null;
			for (AbstractAdmileoXmlObject abstractAdmileoXmlObject : objectList) {
				if(abstractAdmileoXmlObject instanceof XmlProjektElement) {
					final XmlProjektElement projektElement = (XmlProjektElement) abstractAdmileoXmlObject;

					// A new element row ends any open resource and work package group. The end is
					// the selected row, which is still the last row written before this element.
					if(groupRessourceStart != null) {
						addRessourceGruppierung(groupRessourceStart, exportToExcelMaker.getSelectedRow() );
						groupRessourceStart = null;
					}
					if(groupArbeitspaketStart != null) {
						addArbeitspaketGruppierung(groupArbeitspaketStart, exportToExcelMaker.getSelectedRow());
						groupArbeitspaketStart = null;
					}
					// A new level-0 element closes the previous level-0 group. Rows from just
					// after the previous level-0 row up to the last row written are grouped at
					// once, keeping the level-0 row itself outside the group. When no row was
					// written after it, start equals the selected row and no group is made.
					if(groupProjektElementStart != null && projektElement.getEbene() == 0) {
						if(groupProjektElementStart.shortValue() != exportToExcelMaker.getSelectedRow())
							exportToExcelMaker.gruppiereZeilen(groupProjektElementStart + 1, exportToExcelMaker.getSelectedRow());
						groupProjektElementStart = null;
					}
					
					addProjektElement(exportToExcelMaker, xmlObjects, projektElement);
					
					// Only a level-0 element opens this group, so deeper elements fall inside the
					// group of the level-0 element above them.
					if(groupProjektElementStart == null && projektElement.getEbene() == 0)
						groupProjektElementStart = Integer.valueOf(exportToExcelMaker.getSelectedRow()).shortValue();
				} else if(abstractAdmileoXmlObject instanceof XmlArbeitspaket) {
					// A work package ends the previous package's resource group but not the work
					// package group. That group runs from the first work package row after an
					// element row to the last row before the next element row.
					arbeitspaket = (XmlArbeitspaket) abstractAdmileoXmlObject;
					
					if(groupRessourceStart != null) {
						addRessourceGruppierung(groupRessourceStart, exportToExcelMaker.getSelectedRow() );
						groupRessourceStart = null;
					}
					
					addArbeitspaket(exportToExcelMaker, xmlObjects, arbeitspaket);
					
					if(groupArbeitspaketStart == null)
						groupArbeitspaketStart = Integer.valueOf(exportToExcelMaker.getSelectedRow()).shortValue();
				} else if(abstractAdmileoXmlObject instanceof XmlRessource) {
					final XmlRessource ressource = (XmlRessource) abstractAdmileoXmlObject;
					
					addRessource(exportToExcelMaker, xmlObjects, arbeitspaket, ressource);
					
					// The resource group starts at the first resource row after a work package row
					// and includes that resource row.
					if(groupRessourceStart == null)
						groupRessourceStart = Integer.valueOf(exportToExcelMaker.getSelectedRow()).shortValue();

					// Leistungsart
					final List<String> leistungsartList = ressource.getLeistungsart();
					// Only a resource with more than one service type gets extra rows, one per
					// type, grouped below the resource row; with exactly one type, addRessource
					// writes it into the resource row itself.
					if(leistungsartList != null && leistungsartList.size() > 1) {
						// Row of the resource itself; the service type group starts one row below
						// it.
						int startRow = exportToExcelMaker.getSelectedRow();
						for (String leistungsart : leistungsartList) {				
							addLeistungsartRow(exportToExcelMaker, xmlObjects, arbeitspaket, ressource, leistungsart);
						}	
						addLeistungsartGruppierung(startRow + 1, exportToExcelMaker.getSelectedRow());
					}
				}
			}
			// At the end of each element's list, open resource and work package groups are closed
			// so they never span two elements; the level-0 group stays open across elements.
			if(groupRessourceStart != null) {
				addRessourceGruppierung(groupRessourceStart, exportToExcelMaker.getSelectedRow() );
				groupRessourceStart = null;
			}
			if(groupArbeitspaketStart != null) {
				addArbeitspaketGruppierung(groupArbeitspaketStart, exportToExcelMaker.getSelectedRow());
				groupArbeitspaketStart = null;
			}
		}
		// Closes the last level-0 group, from the row after its level-0 row to the last data row.
		if(groupProjektElementStart != null) {
			exportToExcelMaker.gruppiereZeilen(groupProjektElementStart + 1, exportToExcelMaker.getSelectedRow());
			groupProjektElementStart = null;
		}
	}
	
	/**
	 * Appends the row of one project structure element. It writes the Nr/Name stored for each
	 * level from 0 to its own, then responsible persons, status, dates, the ERP plan and actual
	 * figures, the work package sums with their deltas, and F-Grad. Finally it writes one actual
	 * cost value per month.
	 */
	private void addProjektElement(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects, 
			XmlProjektElement projektElement) {
		final HSSFCellStyle datumStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDatumNormalRight_ProjektElement();
		final HSSFCellStyle doubleStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDoubleNormalRight_ProjektElement();
		
		final HSSFCellStyle projektElementStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeft_ProjektElement();
		final HSSFCellStyle projektElementWrapStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeftWrap_ProjektElement();
		
		final HSSFCellStyle normalLeftStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeftStyle();
		final HSSFCellStyle doubleNormalRightStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDoubleNormalRightStyle();
		
		// Stores this element's Nr and Name at its level before writing, so its own pair is the
		// last one printed and the rows beneath it repeat it.
		insertIntoLevelStringList(projektElement.getEbene(), projektElement.getNummer(), projektElement.getName());
		
		// Setze zeile
		zeilenanzahl++;
		// zeilenanzahl is raised with each inserted row so the two stay equal.
		exportToExcelMaker.insertRow();

		
		// Setze Nr und Name
		insertWiederholungenNrName(exportToExcelMaker, projektElement.getEbene(), projektElementStyle);

		// Setze select nach headerNames
		final List<XmlProjektrolle> projektrolleList = projektElement.getProjektrolleList();
		// Selecting column 2L, the resource Name column, makes the next write land on
		// Verantwortlich at 2L+1; the resource name column stays empty in element rows.
		exportToExcelMaker.setSelectedCell(getStartZelleDerDaten(xmlObjects));
		
		String verantwortliche = "";
		String rolleVerantwortliche = "";
		// Builds two cells with one line per role that has a person: "Nachname, Vorname" in the
		// first, and the company role name or an empty line in the second, so line n of both cells
		// belongs to the same role. Example: a person with role name X followed by a person
		// without a role give two name lines and "X\n\n", which the cut below turns into "X\n".
		for (XmlProjektrolle xmlProjektrolle : projektrolleList) {
			if(xmlProjektrolle.getPerson() != null) {
				verantwortliche += xmlProjektrolle.getPerson().getNachname() + ", " + xmlProjektrolle.getPerson().getVorname() +"\n";
				if(xmlProjektrolle.getFirmenrolle() != null) {
					rolleVerantwortliche += xmlProjektrolle.getFirmenrolle().getName() +"\n";
				} else {
					rolleVerantwortliche += "\n";
				}
			}
		}
		// Drops the final line break; with no role holding a person, both cells stay empty.
		if(!verantwortliche.isEmpty()) {
			verantwortliche = verantwortliche.substring(0, verantwortliche.length()-1);
		}
		if(!rolleVerantwortliche.isEmpty()) {
			rolleVerantwortliche = rolleVerantwortliche.substring(0, rolleVerantwortliche.length()-1);
		}
		exportToExcelMaker.writeNewCell(verantwortliche, projektElementWrapStyle);
		exportToExcelMaker.writeNewCell(rolleVerantwortliche, projektElementWrapStyle);
		
		
		
		
		// Arbeitspaket verantwortlicher bei Projektelememte leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);

		// Status
		exportToExcelMaker.writeNewCell(projektElement.getProjektstatus(), projektElementStyle);

		// AP Status bei Projektelement leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Ressource Status bei Projektelement leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Leistungsart bei Projektelement leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		
		// Start und End Datum
		exportToExcelMaker.writeNewCell(projektElement.getStartdatum(), datumStyle);
		// Start and end dates fill columns 8 and 9; the twelve ERP values after them fill columns
		// 10 to 21 in header order.
		exportToExcelMaker.writeNewCell(projektElement.getEndedatum(), datumStyle);
		// ERP spalten
		exportToExcelMaker.writeNewCell(projektElement.getSummeErpPlanKosten(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getDlErpPlanKosten(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getErpPlanStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getMittlererStundensatz(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getErsatzPlanStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getErpPlanFuehrtStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getErsatzPlanFuehrtStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getEffektiverPlanStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getSummeErpIstKosten(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getDlErpIstKosten(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getErpIstStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(projektElement.getNochZuUebertragen(), doubleStyle);
		// Summe AP Ist
		exportToExcelMaker.writeNewCell(projektElement.getGeleisteteStunden(), doubleNormalRightStyle);
		// Work package sums go into columns 22 and 23, then the deltas into 24 and 25: ERP plan
		// hours minus hours worked, and DL ERP plan cost minus total cost. Example: 100 h planned
		// and 80 h worked give 20; 5000 planned and 4200 spent give 800.
		final double gesamtKosten = projektElement.getGesamtKosten();
		exportToExcelMaker.writeNewCell(gesamtKosten, doubleNormalRightStyle);
		// Delta Ist
		exportToExcelMaker.writeNewCell(projektElement.getErpPlanStunden()
				- projektElement.getGeleisteteStunden(), doubleNormalRightStyle);
		exportToExcelMaker.writeNewCell(projektElement.getDlErpPlanKosten()
				- gesamtKosten, doubleNormalRightStyle);
		
		// Arbeitspaket- und Ressource-Spalten (Plan, Ist, noch zu leisten) bei Projektelement leer
		exportToExcelMaker.setSelectedCell(exportToExcelMaker.getSelectedCell() + 8);
		// The jump of eight above moves from column 25 over the work package and resource blocks
		// (26 to 33) to F-Grad in column 34.
		exportToExcelMaker.writeNewCell(projektElement.getFertigstellungsgrad(), doubleStyle);
		
		// Monate
		final Calendar startdatum = Calendar.getInstance();
		startdatum.setTime(xmlObjects.getStartdatum());
		// Set one month back because each loop pass moves forward one month before writing, so the
		// first pass writes the start month.
		startdatum.add(Calendar.MONTH, -1);

		final Calendar endedatum = Calendar.getInstance();
		endedatum.setTime(xmlObjects.getEndedatum());
		
		// Runs exactly getAmountOfMonth times; Calendar.MONTH is 0-based, with January as 0, and
		// is passed on in that form.
		int month = 1;
		while (getAmountOfMonth(xmlObjects) >= month) {
			month++;

			startdatum.add(Calendar.MONTH, 1);

			// Per month the element fills only the first of its five month columns, its booked
			// actual cost; the work package and resource cells stay blank.
			exportToExcelMaker.writeNewCell(
					projektElement.getBuchungsperiodeProjekt(startdatum.get(Calendar.MONTH), startdatum.get(Calendar.YEAR)),
					doubleStyle);
			
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
		}
	}
	
	/**
	 * Appends a work package row. It writes the level pairs above the package, its own Nr and Name
	 * in the work package pair, its responsible person, status and dates, and its plan, actual,
	 * cost and remaining hours. It ends with F-Grad and, per month, its hours and costs.
	 */
	private void addArbeitspaket(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects, 
			XmlArbeitspaket arbeitspaket) {
		final HSSFCellStyle normalLeftStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeftStyle();
				
		final HSSFCellStyle datumStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDatumNormalRight_Arbeitspaket();
		final HSSFCellStyle doubleStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDoubleNormalRight_Arbeitspaket();
		
		final HSSFCellStyle arbeitspaketStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeft_Arbeitspaket();
		
		// Setze zeile
		zeilenanzahl++;
		// The pairs for levels 0 to getEbene()-1 come from levelStringList, so element rows above
		// must have filled those levels. Selecting 2L-3 then puts the package's own Nr and Name in
		// columns 2L-2 and 2L-1, whatever the package's depth.
		exportToExcelMaker.insertRow();

		// Setze Nr
		insertWiederholungenNrName(exportToExcelMaker, arbeitspaket.getEbene()-1, normalLeftStyle);
	
		// Setze select nach headerNames
		exportToExcelMaker.setSelectedCell(xmlObjects.getDeepestLevel() * 2  - 3);
		// Setze Arbeitspaket Nr
		exportToExcelMaker.writeNewCell(arbeitspaket.getNummer(), arbeitspaketStyle);
		// Setze Arbeitspaket name
		exportToExcelMaker.writeNewCell(arbeitspaket.getName(), arbeitspaketStyle);
		
		// Setze select nach headerNames
		exportToExcelMaker.setSelectedCell(getStartZelleDerDaten(xmlObjects) + 2);
		// Arbeitspaket verantwortlicher
		final XmlPerson arbeitspaketverantwortlicher = arbeitspaket.getArbeitspaketverantwortlicher();
		// Selecting 2L+2 skipped the resource name, Verantwortlich and Rolle ERP; this cell is
		// AP-Verantwortlich at 2L+3, written as "Nachname, Vorname" or left empty.
		if (arbeitspaketverantwortlicher != null) {
			exportToExcelMaker.writeNewCell(
					arbeitspaketverantwortlicher.getNachname() + ", "
							+ arbeitspaketverantwortlicher.getVorname(),
							arbeitspaketStyle);
		} else {
			exportToExcelMaker.writeNewCell("", arbeitspaketStyle);
		}
		// ERP-Status bei Arbeitspaket leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Arbeitspaket Status
		exportToExcelMaker.writeNewCell(arbeitspaket.getStatus(), arbeitspaketStyle);

		// Ressource Status bei Arbeitspaket leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Leistungsart bei Arbeitspaket leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);

		// Start und End Datum
		exportToExcelMaker.writeNewCell(arbeitspaket.getStartdatum(), datumStyle);
		// After this end date in column 9, a jump of sixteen passes columns 10 to 25, so the four
		// values below fill the work package block, 26 to 29.
		exportToExcelMaker.writeNewCell(arbeitspaket.getEndedatum(), datumStyle);
		
		// leere zellen bis arbeitspaket plan stunden
		exportToExcelMaker.setSelectedCell(exportToExcelMaker.getSelectedCell() + 16);
		
		// Spalten für Arbeitspakete
		exportToExcelMaker.writeNewCell(arbeitspaket.getPlanStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(arbeitspaket.getGeleisteteStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(arbeitspaket.getGesamtKosten(), doubleStyle);
		exportToExcelMaker.writeNewCell(arbeitspaket.getNochZuLeistendeStunden(), doubleStyle);

		
		// zellen überspringen
		exportToExcelMaker.setSelectedCell(exportToExcelMaker.getSelectedCell() + 4);
		
		// The jump of four passes the resource block, 30 to 33, to reach F-Grad at 34.
		exportToExcelMaker.writeNewCell(arbeitspaket.getFertigstellungsgrad(), doubleStyle);

		// Monate
		final Calendar startdatum = Calendar.getInstance();
		startdatum.setTime(xmlObjects.getStartdatum());
		// Same month walk as in addProjektElement: one month back, then one step forward per pass.
		startdatum.add(Calendar.MONTH, -1);

		final Calendar endedatum = Calendar.getInstance();
		endedatum.setTime(xmlObjects.getEndedatum());
		
		int month = 1;
		while (getAmountOfMonth(xmlObjects) >= month) {
			month++;

			startdatum.add(Calendar.MONTH, 1);
			
			// Work package rows fill the second and third month columns with that month's hours
			// and costs and leave the PSE and resource cells blank.
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell(arbeitspaket.getStundenFuerMonat(startdatum.get(Calendar.MONTH), 
					startdatum.get(Calendar.YEAR)), doubleStyle);
			exportToExcelMaker.writeNewCell(arbeitspaket.getKostenFuerMonat(startdatum.get(Calendar.MONTH), 
					startdatum.get(Calendar.YEAR)), doubleStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
		}
	}

	/**
	 * Appends a resource row under the given work package. It writes the level pairs above the
	 * package, the package's Nr and Name, and the resource's name, personnel number, status,
	 * single service type and dates. It ends with the plan, actual, cost and remaining hours,
	 * F-Grad, and hours and costs per month.
	 */
	private void addRessource(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects, 
			XmlArbeitspaket arbeitspaket, XmlRessource ressource) {
		final HSSFCellStyle normalLeftStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeftStyle();
		final HSSFCellStyle datumStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDatumNormalRight_Ressource();
		final HSSFCellStyle doubleStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDoubleNormalRight_Ressource();
		
		final HSSFCellStyle ressourceStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeft_Ressource();
		
		// Setze zeile
		zeilenanzahl++;
		// Level pairs and the package's Nr and Name use the plain style; only the resource's own
		// cells carry the resource style.
		exportToExcelMaker.insertRow();

		// Setze Nr und Name
		insertWiederholungenNrName(exportToExcelMaker, arbeitspaket.getEbene()-1, normalLeftStyle);
		
		// Setze select nach headerNames
		exportToExcelMaker.setSelectedCell(xmlObjects.getDeepestLevel() * 2  - 3);
		// Setze Arbeitspaket Nr
		exportToExcelMaker.writeNewCell(arbeitspaket.getNummer(), normalLeftStyle);
		// Setze Arbeitspaket name
		exportToExcelMaker.writeNewCell(arbeitspaket.getName(), normalLeftStyle);
		
		// Ressource
		if (ressource.getPerson() != null) {
			// The name column, 2L, shows the person as "Nachname, Vorname", else the team name,
			// else the resource's own name.
			final XmlPerson person = ressource.getPerson();
			exportToExcelMaker.writeNewCell(
					person.getNachname() + ", " + person.getVorname(),
					ressourceStyle);
		} else if(ressource.getTeam() != null) {
			final XmlTeam team = ressource.getTeam();
			exportToExcelMaker.writeNewCell(
					team.getName(),
					ressourceStyle);
		} else {
			exportToExcelMaker.writeNewCell(ressource.getName(), ressourceStyle);
		}

		// Verantwortlich und Rolle ERP leer bei Ressource
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Arbeitspaket verantwortlicher leer bei Ressource
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		
		// Ressource Nummer
		if (ressource.getPerson() != null) {
			// A person's personnel number goes into the ERP-Status/Benutzer-ID column, 2L+4; teams
			// and other resources leave it blank.
			exportToExcelMaker.writeNewCell(ressource.getPerson().getPersonalnummer(), ressourceStyle);
		} else {
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
		}
		// Arbeitspaket Status leer bei Ressource
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Ressource status
		exportToExcelMaker.writeNewCell(ressource.getStatus(), ressourceStyle);
		
		// ressource leistungsart
		final List<String> leistungsartList = ressource.getLeistungsart();
		// The service type is written here only when there is exactly one. With several,
		// fillDocument adds a row per type and this cell stays blank, as it also does for an empty
		// or null list.
		if(leistungsartList != null && !leistungsartList.isEmpty() && leistungsartList.size() <= 1) {
			exportToExcelMaker.writeNewCell(leistungsartList.get(0), ressourceStyle);
		} else {
			exportToExcelMaker.writeNewCell("", ressourceStyle);
		}
		
		// Start und End Datum
		exportToExcelMaker.writeNewCell(ressource.getStartdatum(), datumStyle);
		// After the end date in column 9, a jump of twenty passes columns 10 to 29, so the values
		// below fill the resource block 30 to 33 and then F-Grad at 34.
		exportToExcelMaker.writeNewCell(ressource.getEndedatum(), datumStyle);
		
		// leere zellen bis plan stunden
		exportToExcelMaker.setSelectedCell(exportToExcelMaker.getSelectedCell() + 20);
		
		// Spalten ressource
		exportToExcelMaker.writeNewCell(ressource.getPlanStunden(), doubleStyle);
		
		exportToExcelMaker.writeNewCell(ressource.getGeleisteteStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(ressource.getGesamtKosten(), doubleStyle);
		exportToExcelMaker.writeNewCell(ressource.getNochZuLeistendeStunden(), doubleStyle);
		exportToExcelMaker.writeNewCell(ressource.getFertigstellungsgrad(), doubleStyle);

		// Monate
		final Calendar startdatum = Calendar.getInstance();
		startdatum.setTime(xmlObjects.getStartdatum());
		startdatum.add(Calendar.MONTH, -1);

		final Calendar endedatum = Calendar.getInstance();
		endedatum.setTime(xmlObjects.getEndedatum());
		
		int month = 1;
		while (getAmountOfMonth(xmlObjects) >= month) {
			month++;

			startdatum.add(Calendar.MONTH, 1);

			// Resource rows fill only the last two month columns, hours and costs.
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell(ressource.getStundenFuerMonat(startdatum.get(Calendar.MONTH), 
					startdatum.get(Calendar.YEAR)), doubleStyle);
			exportToExcelMaker.writeNewCell(ressource.getKostenFuerMonat(startdatum.get(Calendar.MONTH), 
					startdatum.get(Calendar.YEAR)), doubleStyle);
		}
	}	
	
	/**
	 * Row ranges for the work package, resource and service type outline groups, each a {start,
	 * end} pair. They are only collected while rows are written and become groups in gruppiere.
	 */
	private final List<Integer[]> arbeitspaketGruppierungList = new ArrayList<>();
	private void addArbeitspaketGruppierung(int start, int ende) {
		arbeitspaketGruppierungList.add(new Integer[] {start , ende});
	}
	
	private final List<Integer[]> ressourceGruppierungList = new ArrayList<>();	
	private void addRessourceGruppierung(int start, int ende) {
		ressourceGruppierungList.add(new Integer[] {start , ende});
	}
	
	/**
	 * Service type ranges start one row below the resource row, so the resource row stays outside
	 * its group.
	 */
	private final List<Integer[]> leistungsartGruppierungList = new ArrayList<>();	
	private void addLeistungsartGruppierung(int start, int ende) {
		leistungsartGruppierungList.add(new Integer[] {start , ende});
	}	
	
	/**
	 * Applies the collected row groups in three passes: service type ranges first, then resource
	 * ranges, then work package ranges. Level-0 element groups are not in these lists, because
	 * fillDocument creates them right away.
	 */
	private void gruppiere(XmlExportToExcelMaker exportToExcelMaker) {
		for (Integer[] intArray : leistungsartGruppierungList) {
			exportToExcelMaker.gruppiereZeilen(intArray[0], intArray[1]);
		}
		for (Integer[] intArray : ressourceGruppierungList) {
			exportToExcelMaker.gruppiereZeilen(intArray[0], intArray[1]);
		}
		for (Integer[] intArray : arbeitspaketGruppierungList) {
			exportToExcelMaker.gruppiereZeilen(intArray[0], intArray[1]);
		}
	}	
	
	/**
	 * Appends one row for one service type of a resource that has several. It repeats the level
	 * pairs, the package's Nr and Name and the resource name, and writes the service type into the
	 * Leistungsart column. It fills only the actual hours and costs for that type, in total and
	 * per month.
	 */
	private void addLeistungsartRow(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects, 
			XmlArbeitspaket arbeitspaket, XmlRessource ressource, String leistungsart) {
		final HSSFCellStyle normalLeftStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeftStyle();
		final HSSFCellStyle doubleStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getDoubleNormalRight_Ressource();
		
		final HSSFCellStyle ressourceStyle = StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
				.getNormalLeft_Ressource();
		
		// Setze zeile
		zeilenanzahl++;
		exportToExcelMaker.insertRow();

		// Setze Nr und Name
		insertWiederholungenNrName(exportToExcelMaker, arbeitspaket.getEbene()-1, normalLeftStyle);
		
		// Setze select nach headerNames
		exportToExcelMaker.setSelectedCell(xmlObjects.getDeepestLevel() * 2  - 3);
		// Setze Arbeitspaket Nr
		exportToExcelMaker.writeNewCell(arbeitspaket.getNummer(), normalLeftStyle);
		// Setze Arbeitspaket name
		exportToExcelMaker.writeNewCell(arbeitspaket.getName(), normalLeftStyle);
		
		// Ressource
		if (ressource.getPerson() != null) {
			final XmlPerson person = ressource.getPerson();
			exportToExcelMaker.writeNewCell(
					person.getNachname() + ", " + person.getVorname(),
					normalLeftStyle);
		} else {
			// The name column shows the person as "Nachname, Vorname", otherwise the resource's
			// own name.
			exportToExcelMaker.writeNewCell(ressource.getName(), normalLeftStyle);
		}

		// Verantwortlichkeiten leer bei Leistungsart
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Six blanks cover Verantwortlich through Ressourcen Status, 2L+1 to 2L+6, so the service
		// type lands in column 2L+7.
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// ERP-Status, AP Status und Ressource Status leer bei Leistungsart
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		
		// ressource leistungsart
		exportToExcelMaker.writeNewCell(leistungsart, ressourceStyle);
		
		// Start und End Datum leer bei leistungsart
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		exportToExcelMaker.writeNewCell("", normalLeftStyle);

		// leere zellen bis ressourceGesamtPlanStunden
		exportToExcelMaker.setSelectedCell(exportToExcelMaker.getSelectedCell() + 20);
		
		// Spalten ressource leer bei Leistungsart
		exportToExcelMaker.writeNewCell("", normalLeftStyle);//plan stunden
		
		// After the jump of twenty from the End-termin column, the plan cell is at 2L+30. These
		// two are the resource Ist (h) and Ist (€) columns, 31 and 32, totalled for this service
		// type only.
		exportToExcelMaker.writeNewCell(ressource.getGesamtGeleisteteStundenFuerLeistungsart
				(leistungsart), doubleStyle);//ist Stunden
		exportToExcelMaker.writeNewCell(ressource.getGesamtKostenFuerLeistungsart
				(leistungsart), doubleStyle);//ist Kosten
		
		//Bei Leistungsart noch zu leisten und Fertigstellungsgrad leer
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		// Blanks for noch zu leisten and F-Grad keep the month block starting at 2L+35.
		exportToExcelMaker.writeNewCell("", normalLeftStyle);
		
		// Monate
		final Calendar startdatum = Calendar.getInstance();
		startdatum.setTime(xmlObjects.getStartdatum());
		startdatum.add(Calendar.MONTH, -1);

		final Calendar endedatum = Calendar.getInstance();
		endedatum.setTime(xmlObjects.getEndedatum());
		
		int month = 1;
		while (getAmountOfMonth(xmlObjects) >= month) {
			month++;

			startdatum.add(Calendar.MONTH, 1);
			
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			exportToExcelMaker.writeNewCell("", normalLeftStyle);
			// Per month, only the resource hours and costs for this service type are filled, in
			// the same two columns as in the resource row.
			exportToExcelMaker.writeNewCell(ressource.getStundenFuerMonatFuerLeistungsart
					(startdatum.get(Calendar.MONTH), 
							startdatum.get(Calendar.YEAR),
							leistungsart), doubleStyle);	
			exportToExcelMaker.writeNewCell(ressource.getKostenFuerMonatFuerLeistungsart
					(startdatum.get(Calendar.MONTH), 
							startdatum.get(Calendar.YEAR),
							leistungsart), doubleStyle);	
		}
	}		
		
	/**
	 * Nr and Name last stored for each level, with index equal to level. Element rows write it and
	 * every row writer reads it to repeat the level pairs; entries deeper than the current element
	 * keep older values until they are overwritten.
	 */
	private List<String[]> levelStringList;

	/**
	 * Grows the list with empty pairs up to index level, then overwrites the pair at that level.
	 * Example: level 2 on an empty list adds three pairs and fills the third, while the strings of
	 * pairs 0 and 1 stay null until lower-level elements set them.
	 */
	private void insertIntoLevelStringList(int level, String nummer, String name) {
		if (levelStringList == null) {
			levelStringList = new LinkedList<>();
		}
		if (levelStringList.isEmpty() || levelStringList.size() <= level) {
			for (int i = 0; i <= level; i++) {
				if (levelStringList.size() <= i) {
					levelStringList.add(new String[2]);
				}
			}
		}
		final String[] strings = levelStringList.get(level);
		strings[0] = nummer;
		strings[1] = name;
		levelStringList.set(level, strings);
	}
	
	/**
	 * Writes Nr and Name for levels 0 to maxEbene, two cells per level, starting at the row's
	 * current position; a maxEbene of -1 writes nothing. A level not yet stored makes get throw,
	 * so element rows for those levels must come first.
	 */
	private void insertWiederholungenNrName(XmlExportToExcelMaker exportToExcelMaker, int maxEbene, HSSFCellStyle style) {
		for (int i=0; i<= maxEbene; i++) {
			exportToExcelMaker.writeNewCell(levelStringList.get(i)[0], style);
			exportToExcelMaker.writeNewCell(levelStringList.get(i)[1], style);
		}
	}

	/**
	 * Column 2L, the resource Name column; callers select it, or a fixed offset from it, so the
	 * next write lands in the header column they want.
	 */
	private int getStartZelleDerDaten(XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) {
		return xmlObjects.getDeepestLevel() * 2;
	}
	
	/**
	 * Saves the workbook with the five header rows frozen, then drives Excel through COM (JACOB).
	 * It opens the saved file, sets print titles, column widths, row heights, auto-sizing, the
	 * autofilter and borders, saves again, leaves Excel visible and releases it. It needs a
	 * machine with Excel installed.
	 */
	private void openDocument(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) throws Exception {

		
		exportToExcelMaker.createFreezePane(0, 5);
		exportToExcelMaker.writeDocument();

		final ActiveXComponent excel = new ActiveXComponent("Excel.Application");
		final Dispatch workbooks = excel.getProperty("Workbooks").toDispatch();
		// The file is opened at the working directory joined with the maker's file name, so it is
		// found only if that name is relative to the directory the program runs in.
		final Dispatch work = Dispatch
				.call(workbooks, "Open",
						new Object[] { System.getProperty("user.dir") + File.separator + exportToExcelMaker.getDateiname() })
				.toDispatch();
		final Dispatch sheet = Dispatch.get(work, "ActiveSheet").toDispatch();
		// Excel counts rows from 1 here, so 1 to 5 are the five header rows, repeated on each
		// printed page.
		exportToExcelMaker.setPrintTitleRows(sheet, 1, 5);
		exportToExcelMaker.setCellBreite(sheet, 1, spaltenanzahl - 1, 100);
		exportToExcelMaker.setCellHoehe(sheet, 1, zeilenanzahl, 100);
		exportToExcelMaker.setAutoSizeForRow(sheet);
		exportToExcelMaker.setAutoSizeForColumn(sheet);
		exportToExcelMaker.setAutoFilter2(sheet, 0, spaltenanzahl, 5);

		exportToExcelMaker.setBorderOnZellen(sheet, 0, 0, spaltenanzahl - 1, zeilenanzahl - 1, 2);
		// Saves the Excel-side formatting into the same file before the window is shown and the
		// COM connection is released.
		Dispatch.call(work, "Save");

		excel.setProperty("Visible", new Variant(true));
		exportToExcelMaker.releaseExcel();
		
	}
	
	/**
	 * Fills header row 2 with one SUBTOTAL formula per column from 2L+10 to the last column, each
	 * summing data rows 6 to zeilenanzahl. Function 109 sums only visible rows, so the totals
	 * leave out rows hidden by collapsed groups or by the autofilter.
	 */
	private void setzeTeilergebnis(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt xmlObjects) {
		exportToExcelMaker.setSelectedRow(2);
		// startCell = 2L+9 is the End-termin column; insertCell moves on one column first, like
		// writeNewCell, so the first formula lands at 2L+10.
		final int startCell = 9 + xmlObjects.getDeepestLevel() * 2;
		exportToExcelMaker.setSelectedCell(startCell);

		// Runs spaltenanzahl - startCell - 1 = 25 + 5·months times, covering columns 2L+10 to
		// spaltenanzahl-1. Example: L = 3 and 2 months give 35 cells, columns 16 to 50.
		for (short i = 0; i < spaltenanzahl - startCell - 1; i++) {
			// i = 24: Spalte F-Grad ohne Teilergebnis
			if (i == 24) {
				// The cell is still inserted so the column position keeps advancing; loop index 24
				// is column 2L+34, F-Grad, whose percentages are not summed.
				exportToExcelMaker.insertCell();
			} else {
				final HSSFCell zelle = exportToExcelMaker.insertCell();

				zelle.setCellStyle(StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.getInstance()
						.getDoubleNormalRightStyle());

				// Example: for column letter Q and zeilenanzahl 40 the formula is
				// SUBTOTAL(109,Q6:Q40), row 6 being the first data row in Excel's 1-based
				// numbering.
				zelle.setCellFormula("SUBTOTAL(109,"
						+ exportToExcelMaker.getSpaltenName(exportToExcelMaker.getSelectedCell()) + "6:"
						+ exportToExcelMaker.getSpaltenName(exportToExcelMaker.getSelectedCell()) + zeilenanzahl + ")");

			}
		}
		
	}
}
