/*
 * Builds and hands out HSSF cell styles for a spreadsheet export, in three fill-color groups named
 * ProjektElement, Arbeitspaket and Ressource. Each group has a header style, left-aligned text
 * styles, a right-aligned date style and a right-aligned number style. One static instance is kept
 * per workbook and handed out by getInstance. Each style getter builds its style through the
 * AbstractExcelStyles helpers on first call, caches it in an instance field and returns that same
 * object afterwards. Each style getter also calls its group's color getter, which registers the
 * fill color in the workbook once and caches its palette index. Callers should fetch the instance
 * for their workbook before asking for styles, since every cached style and color belongs to that
 * workbook.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import de.archimedon.base.util.excel.excelExporter.AbstractExcelStyles;

import java.awt.Color;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt extends AbstractExcelStyles {

	
	private static final Logger log = LoggerFactory.getLogger(StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.class);
	/**
	 * Holds the shared instance of the current export. A new workbook gets a new instance.
	 */
	private static StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt styles;
	
	/**
	 * Palette indexes of the three fill colors, boxed so that null marks a color not yet
	 * registered in the workbook; each is set only by its own getter.
	 */
	private Short colorProjektElement;
	private Short colorArbeitspaket;
	private Short colorRessource;
	/**
	 * Cached styles, null until their getter first builds them; because they live on the instance,
	 * replacing the instance for a new workbook discards all of them.
	 */
	private HSSFCellStyle headerBoldNormalCenterCenter_ProjektElement;
	private HSSFCellStyle headerBoldNormalCenterCenter_Arbeitspaket;
	private HSSFCellStyle headerBoldNormalCenterCenter_Ressource;
	private HSSFCellStyle normalLeft_ProjektElement;
	private HSSFCellStyle normalLeftWrap_ProjektElement;
	private HSSFCellStyle datumNormalRight_ProjektElement;
	private HSSFCellStyle doubleNormalRight_ProjektElement;

	private HSSFCellStyle normalLeft_Arbeitspaket;
	private HSSFCellStyle datumNormalRight_Arbeitspaket;
	private HSSFCellStyle doubleNormalRight_Arbeitspaket;
	
	private HSSFCellStyle normalLeft_Ressource;
	private HSSFCellStyle datumNormalRight_Ressource;
	private HSSFCellStyle doubleNormalRight_Ressource;
	
	
	/**
	 * Only getInstance(HSSFWorkbook) calls this, so each instance is bound to the workbook it was
	 * built with.
	 */
	private StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(HSSFWorkbook wb){
		super(wb);
	}
	
	//private constructor to avoid client applications to use constructor
	
	
	public static StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt getInstance()	{
		// Passes null, so an existing instance is returned unchanged; if there is no instance yet,
		// one is built with a null workbook.
		return getInstance(null);
	}	
	
	/**
	 * For example, getInstance(a) builds an instance for workbook a, and a later getInstance(a) or
	 * getInstance() returns that same instance; getInstance(b) then replaces it with a fresh
	 * instance for b whose styles and colors are all built again.
	 */
	public static StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt getInstance(HSSFWorkbook wb)	{
		// A workbook other than the instance's own gets a new instance, as its cached styles and
		// colors belong to the old workbook. A null workbook keeps the existing instance.
		if (styles == null || wb != null && wb != styles.getWorkbook())
			styles = new StylesProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(wb);
		return styles;
	}
	
	/**
	 * On first call, registers the ProjektElement fill color (RGB 204,255,204) through
	 * createAndGetNewColor and caches its palette index, so every style of this group shares one
	 * palette entry.
	 */
	public short getColorProjektElement(){
		if (colorProjektElement == null){
			try	{
				//hier entsprechende Farbe auswählen
				colorProjektElement = super.createAndGetNewColor(new Color(204,255,204)).getIndex();
			} catch (Exception e)	{
				// If registration fails, the field stays null, so the next call attempts the
				// registration again.
				log.error("Caught Exception", e);
			}
		}
		return colorProjektElement;
	}
	
	/**
	 * Same lazy registration as getColorProjektElement, here for the Arbeitspaket fill color (RGB
	 * 255,204,153).
	 */
	public short getColorArbeitspaket(){
		if (colorArbeitspaket == null){
			try	{
				//hier entsprechende Farbe auswählen
				colorArbeitspaket = super.createAndGetNewColor(new Color(255,204,153)).getIndex();
			} catch (Exception e)	{
				log.error("Caught Exception", e);
			}
		}
		return colorArbeitspaket;
	}
	
	/**
	 * Same lazy registration as getColorProjektElement, here for the Ressource fill color (RGB
	 * 153,204,255).
	 */
	public short getColorRessource(){
		if (colorRessource == null){
			try	{
				//hier entsprechende Farbe auswählen
				colorRessource = super.createAndGetNewColor(new Color(153,204,255)).getIndex();
			} catch (Exception e)	{
				log.error("Caught Exception", e);
			}
		}
		return colorRessource;
	}
	
	/**
	 * Body text style for ProjektElement cells: 8-point font, aligned left and top, with the group
	 * fill; it is built once and then returned from the cache.
	 */
	public HSSFCellStyle getNormalLeft_ProjektElement()	{
		if (normalLeft_ProjektElement == null)	{
			normalLeft_ProjektElement = super.createCellStyle();
			normalLeft_ProjektElement.setFont(super.createNormalFont(8));
			normalLeft_ProjektElement.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeft_ProjektElement.setFillForegroundColor(getColorProjektElement());
			// The fill color shows only when the fill pattern is solid foreground; without this
			// line the cell would stay unfilled.
			normalLeft_ProjektElement.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			normalLeft_ProjektElement.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
	}
		return normalLeft_ProjektElement;
	}
	
	/**
	 * Same settings as getNormalLeft_ProjektElement, but the text wraps within the cell; it is the
	 * only wrapping body style in this class.
	 */
	public HSSFCellStyle getNormalLeftWrap_ProjektElement()	{
		if (normalLeftWrap_ProjektElement == null)	{
			normalLeftWrap_ProjektElement = super.createCellStyle();
			normalLeftWrap_ProjektElement.setFont(super.createNormalFont(8));
			normalLeftWrap_ProjektElement.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeftWrap_ProjektElement.setFillForegroundColor(getColorProjektElement());
			normalLeftWrap_ProjektElement.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			normalLeftWrap_ProjektElement.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			normalLeftWrap_ProjektElement.setWrapText(true);

		}
		return normalLeftWrap_ProjektElement;
	}
	
	/**
	 * Left-aligned 8-point text style with the Arbeitspaket fill; it shares the group's cached
	 * color index with the other Arbeitspaket styles.
	 */
	public HSSFCellStyle getNormalLeft_Arbeitspaket()	{
		if (normalLeft_Arbeitspaket == null)	{
			normalLeft_Arbeitspaket = super.createCellStyle();
			normalLeft_Arbeitspaket.setFont(super.createNormalFont(8));
			normalLeft_Arbeitspaket.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeft_Arbeitspaket.setFillForegroundColor(getColorArbeitspaket());
			normalLeft_Arbeitspaket.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			normalLeft_Arbeitspaket.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		}
		return normalLeft_Arbeitspaket;
	}
	
	/**
	 * Left-aligned 8-point text style with the Ressource fill, built the same way as the other
	 * left-aligned body styles.
	 */
	public HSSFCellStyle getNormalLeft_Ressource()	{
		if (normalLeft_Ressource == null)	{
			normalLeft_Ressource = super.createCellStyle();
			normalLeft_Ressource.setFont(super.createNormalFont(8));
			normalLeft_Ressource.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			normalLeft_Ressource.setFillForegroundColor(getColorRessource());
			normalLeft_Ressource.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			normalLeft_Ressource.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
		}
		return normalLeft_Ressource;
	}
	
	/**
	 * Right-aligned date style for ProjektElement rows; it takes the date data format from the
	 * superclass, so date values stored as numbers are shown as dates.
	 */
	public HSSFCellStyle getDatumNormalRight_ProjektElement()	{
		if (datumNormalRight_ProjektElement == null)	{
			datumNormalRight_ProjektElement = super.createCellStyle();
			datumNormalRight_ProjektElement.setFont(super.createNormalFont(8));
			datumNormalRight_ProjektElement.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			datumNormalRight_ProjektElement.setFillForegroundColor(getColorProjektElement());
			datumNormalRight_ProjektElement.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			datumNormalRight_ProjektElement.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			// The data format is what distinguishes the date styles from the double styles; both
			// groups otherwise share font, alignment and fill.
			datumNormalRight_ProjektElement.setDataFormat(super.getDateFormat());
		}
		return datumNormalRight_ProjektElement;
	}
	
	/**
	 * Date style for Arbeitspaket rows; it matches the ProjektElement date style except for the
	 * fill color.
	 */
	public HSSFCellStyle getDatumNormalRight_Arbeitspaket()	{
		if (datumNormalRight_Arbeitspaket == null)	{
			datumNormalRight_Arbeitspaket = super.createCellStyle();
			datumNormalRight_Arbeitspaket.setFont(super.createNormalFont(8));
			datumNormalRight_Arbeitspaket.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			datumNormalRight_Arbeitspaket.setFillForegroundColor(getColorArbeitspaket());
			datumNormalRight_Arbeitspaket.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			datumNormalRight_Arbeitspaket.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			datumNormalRight_Arbeitspaket.setDataFormat(super.getDateFormat());
		}
		return datumNormalRight_Arbeitspaket;
	}
	
	/**
	 * Date style for Ressource rows; it matches the other date styles except for the fill color.
	 */
	public HSSFCellStyle getDatumNormalRight_Ressource()	{
		if (datumNormalRight_Ressource == null)	{
			datumNormalRight_Ressource = super.createCellStyle();
			datumNormalRight_Ressource.setFont(super.createNormalFont(8));
			datumNormalRight_Ressource.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			datumNormalRight_Ressource.setFillForegroundColor(getColorRessource());
			datumNormalRight_Ressource.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			datumNormalRight_Ressource.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			datumNormalRight_Ressource.setDataFormat(super.getDateFormat());
		}
		return datumNormalRight_Ressource;
	}
	
	/**
	 * Right-aligned numeric style for ProjektElement rows, formatted by the superclass's
	 * getDoubleFormat.
	 */
	public HSSFCellStyle getDoubleNormalRight_ProjektElement()	{
		if (doubleNormalRight_ProjektElement == null)	{
			doubleNormalRight_ProjektElement = super.createCellStyle();
			doubleNormalRight_ProjektElement.setFont(super.createNormalFont(8));
			doubleNormalRight_ProjektElement.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			doubleNormalRight_ProjektElement.setFillForegroundColor(getColorProjektElement());
			doubleNormalRight_ProjektElement.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			doubleNormalRight_ProjektElement.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			doubleNormalRight_ProjektElement.setDataFormat(super.getDoubleFormat());
		}
		return doubleNormalRight_ProjektElement;
	}
	
	/**
	 * Numeric style for Arbeitspaket rows; it matches the ProjektElement numeric style except for
	 * the fill color.
	 */
	public HSSFCellStyle getDoubleNormalRight_Arbeitspaket()	{
		if (doubleNormalRight_Arbeitspaket == null)	{
			doubleNormalRight_Arbeitspaket = super.createCellStyle();
			doubleNormalRight_Arbeitspaket.setFont(super.createNormalFont(8));
			doubleNormalRight_Arbeitspaket.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			doubleNormalRight_Arbeitspaket.setFillForegroundColor(getColorArbeitspaket());
			doubleNormalRight_Arbeitspaket.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			doubleNormalRight_Arbeitspaket.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			doubleNormalRight_Arbeitspaket.setDataFormat(super.getDoubleFormat());
		}
		return doubleNormalRight_Arbeitspaket;
	}
	
	/**
	 * Numeric style for Ressource rows; it matches the other numeric styles except for the fill
	 * color.
	 */
	public HSSFCellStyle getDoubleNormalRight_Ressource()	{
		if (doubleNormalRight_Ressource == null)	{
			doubleNormalRight_Ressource = super.createCellStyle();
			doubleNormalRight_Ressource.setFont(super.createNormalFont(8));
			doubleNormalRight_Ressource.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			doubleNormalRight_Ressource.setFillForegroundColor(getColorRessource());
			doubleNormalRight_Ressource.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			doubleNormalRight_Ressource.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
			doubleNormalRight_Ressource.setDataFormat(super.getDoubleFormat());
		}
		return doubleNormalRight_Ressource;
	}
	
	/**
	 * Header style for ProjektElement columns: bold 10-point font, centered horizontally and
	 * vertically, with wrapping so long headings break across lines, and the group fill.
	 */
	public HSSFCellStyle getHeaderBoldNormalCenterCenter_ProjektElement()	{
		if (headerBoldNormalCenterCenter_ProjektElement == null){
			headerBoldNormalCenterCenter_ProjektElement = super.createCellStyle();
			headerBoldNormalCenterCenter_ProjektElement.setFont(super.createBoldNormalFont(10));
			headerBoldNormalCenterCenter_ProjektElement.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			headerBoldNormalCenterCenter_ProjektElement.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			headerBoldNormalCenterCenter_ProjektElement.setFillForegroundColor(getColorProjektElement());
			headerBoldNormalCenterCenter_ProjektElement.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			headerBoldNormalCenterCenter_ProjektElement.setWrapText(true);

		}
		return headerBoldNormalCenterCenter_ProjektElement;
	}
	
	/**
	 * Header style for Arbeitspaket columns, built like the ProjektElement header but with the
	 * Arbeitspaket fill.
	 */
	public HSSFCellStyle getHeaderBoldNormalCenterCenter_Arbeitspaket()	{
		if (headerBoldNormalCenterCenter_Arbeitspaket == null){
			headerBoldNormalCenterCenter_Arbeitspaket = super.createCellStyle();
			headerBoldNormalCenterCenter_Arbeitspaket.setFont(super.createBoldNormalFont(10));
			headerBoldNormalCenterCenter_Arbeitspaket.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			headerBoldNormalCenterCenter_Arbeitspaket.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			headerBoldNormalCenterCenter_Arbeitspaket.setFillForegroundColor(getColorArbeitspaket());
			headerBoldNormalCenterCenter_Arbeitspaket.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			headerBoldNormalCenterCenter_Arbeitspaket.setWrapText(true);
		}
		return headerBoldNormalCenterCenter_Arbeitspaket;
	}
	
	/**
	 * Header style for Ressource columns, built like the other headers but with the Ressource
	 * fill.
	 */
	public HSSFCellStyle getHeaderBoldNormalCenterCenter_Ressource()	{
		if (headerBoldNormalCenterCenter_Ressource == null){
			headerBoldNormalCenterCenter_Ressource = super.createCellStyle();
			headerBoldNormalCenterCenter_Ressource.setFont(super.createBoldNormalFont(10));
			headerBoldNormalCenterCenter_Ressource.setAlignment(HSSFCellStyle.ALIGN_CENTER);
			headerBoldNormalCenterCenter_Ressource.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
			headerBoldNormalCenterCenter_Ressource.setFillForegroundColor(getColorRessource());
			headerBoldNormalCenterCenter_Ressource.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			headerBoldNormalCenterCenter_Ressource.setWrapText(true);
		}
		return headerBoldNormalCenterCenter_Ressource;
	}


	
}
