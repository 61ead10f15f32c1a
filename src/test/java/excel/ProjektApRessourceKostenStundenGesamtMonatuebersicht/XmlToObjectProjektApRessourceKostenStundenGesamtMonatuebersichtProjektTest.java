/*
 * Reads small templates from temporary files through the reader class and checks the parsed tree
 * and the sums built from bookings. The sums test traces the bookings of VORLAGE up through
 * resource, work package and element, and two further tests cover templates without work packages
 * and with a foreign root.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.archimedon.emps.server.dataModel.xml.vorlage.objects.AbstractAdmileoXmlObject;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlArbeitspaket;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlProjektElement;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlRessource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjektTest {

	@Rule
	public TemporaryFolder ordner = new TemporaryFolder();

	/**
	 * Filled with surname, then first name; the tests check the surname through getNachname.
	 */
	private static final String PERSON = "<person><surname>%s</surname><first_name>%s</first_name></person>";

	/**
	 * Each booking carries a date, hours, an activity type and a rate in EUR; a double
	 * concatenates as e.g. 2.0.
	 */
	private static String buchung(String datum, double stunden, String leistungsart, double satz) {
		return "<TAG_STUNDENBUCHUNG><date>" + datum + "</date><hours>" + stunden + "</hours><activity_type><name>" + leistungsart
				+ "</name></activity_type><TAG_STUNDENSATZ><rate>" + satz
				+ "</rate><TAG_WAEHRUNG><name>EUR</name></TAG_WAEHRUNG></TAG_STUNDENSATZ></TAG_STUNDENBUCHUNG>\n";
	}

	/**
	 * P1 has two December booking periods of 100 and 50. Rolf, a person resource under AP1, books
	 * 2 hours Bau at 10 in December 2025, then 3 hours Planung at 20 and 4 hours Bau at 10 in
	 * January 2026. The team resource under P1.1's AP2, at level 3, books 5 hours Bau at 10 in
	 * January 2026. The translations map Summe to Total and PSE to an empty value.
	 */
	private static final String VORLAGE = "<root_xml_vorlage>\n"
			+ "<header><creation_date>2026-03-02</creation_date><start_date>2025-12-01</start_date><end_date>2026-01-31</end_date></header>\n"
			+ "<translations><translated key=\"Summe\" value=\"Total\"/><translated key=\"PSE\" value=\"\"/></translations>\n"
			+ "<project><number>P1</number><name>Eins</name><level>0</level>\n"
			+ "  <project_role>" + String.format(PERSON, "Rolle", "Rita") + "<intern_role><name>Leitung</name></intern_role></project_role>\n"
			+ "  <booking_period><date>2025-12-01</date><costs>100</costs></booking_period>\n"
			+ "  <booking_period><date>2025-12-15</date><costs>50</costs></booking_period>\n"
			+ "  <work_package><number>AP1</number><level>1</level>\n"
			+ "    <work_package_responsible_person>" + String.format(PERSON, "Verantwortlich", "Vera") + "</work_package_responsible_person>\n"
			+ "    <ressource><level>2</level>" + String.format(PERSON, "Ressource", "Rolf") + "\n"
			+ buchung("2025-12-05", 2, "Bau", 10) + buchung("2026-01-05", 3, "Planung", 20) + buchung("2026-01-06", 4, "Bau", 10)
			+ "    </ressource>\n"
			+ "  </work_package>\n"
			+ "  <project><number>P1.1</number><name>Kind</name><level>1</level>\n"
			+ "    <work_package><number>AP2</number><level>2</level>\n"
			+ "      <ressource><level>3</level><team><name>Team</name></team>" + buchung("2026-01-10", 5, "Bau", 10) + "</ressource>\n"
			+ "    </work_package>\n"
			+ "  </project>\n"
			+ "</project>\n"
			+ "<project><number>P2</number><level>0</level></project>\n"
			+ "</root_xml_vorlage>\n";

	/**
	 * Writes the XML as UTF-8 to a new file in the rule's folder, which is removed after each
	 * test, and hands its path to the constructor.
	 */
	private XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt lies(String xml) throws Exception {
		final File datei = ordner.newFile();
		Files.write(datei.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return new XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(datei.getPath());
	}

	@Test
	public void liestDenBaumDerVorlage() throws Exception {
		final XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt vorlage = lies(VORLAGE);

		// GregorianCalendar counts months from 0, so 2 is March and 11 is December.
		assertEquals(new GregorianCalendar(2026, 2, 2).getTime(), vorlage.getErstellungsdatum());
		assertEquals(new GregorianCalendar(2025, 11, 1).getTime(), vorlage.getStartdatum());
		assertEquals(new GregorianCalendar(2026, 0, 31).getTime(), vorlage.getEndedatum());
		assertEquals("Total", vorlage.getTranslation("Summe"));
		// An empty translation gives back the key itself.
		assertEquals("PSE", vorlage.getTranslation("PSE"));
		assertEquals(3, vorlage.getDeepestLevel());
		assertTrue(vorlage.hasArbeitspakete());

		// The iterator yields only top-level elements: P1, then P2, not the nested P1.1.
		final Iterator<XmlProjektElement> projekte = vorlage.iterator();
		final XmlProjektElement eins = projekte.next();
		assertEquals("P2", projekte.next().getNummer());
		assertFalse(projekte.hasNext());

		// Fields before and after nested containers stay with their own element.
		assertEquals("Eins", eins.getName());
		assertEquals("Rolle", eins.getProjektrolleList().get(0).getPerson().getNachname());
		assertEquals("Leitung", eins.getProjektrolleList().get(0).getFirmenrolle().getName());

		// Work packages, each followed by its resources, then child elements with theirs.
		final List<AbstractAdmileoXmlObject> kinder = eins.getAllChildrenRekursiv();
		// Resources have no number, so they show as null after their work package.
		assertEquals(Arrays.asList("AP1", null, "P1.1", "AP2", null), kinder.stream().map(AbstractAdmileoXmlObject::getNummer).toList());
		final XmlArbeitspaket ap1 = (XmlArbeitspaket) kinder.get(0);
		final XmlRessource rolf = (XmlRessource) kinder.get(1);
		final XmlProjektElement kind = (XmlProjektElement) kinder.get(2);
		assertSame(eins, kind.getParentProjektElement());
		assertEquals("Verantwortlich", ap1.getArbeitspaketverantwortlicher().getNachname());
		assertEquals("Ressource", rolf.getPerson().getNachname());
		assertNull(rolf.getTeam());
		assertEquals("Team", ((XmlRessource) kinder.get(4)).getTeam().getName());
		assertNull(((XmlRessource) kinder.get(4)).getPerson());
	}

	@Test
	public void summenAusDenBuchungen() throws Exception {
		final XmlProjektElement eins = lies(VORLAGE).iterator().next();
		final XmlArbeitspaket ap1 = (XmlArbeitspaket) eins.getAllChildrenRekursiv().get(0);
		final XmlRessource rolf = (XmlRessource) eins.getAllChildrenRekursiv().get(1);

		// Activity types appear once each in order of first booking, so Bau, booked twice, is
		// listed once.
		assertEquals(Arrays.asList("Bau", "Planung"), rolf.getLeistungsart());
		assertEquals(9, rolf.getGeleisteteStunden(), 0);
		assertEquals(2 * 10 + 3 * 20 + 4 * 10, rolf.getGesamtKosten(), 0);
		// Calendar.JANUARY is 0; January 2026 holds 3 + 4 = 7 hours costing 60 + 40 = 100, while
		// January 2025 has no bookings.
		assertEquals(7, rolf.getStundenFuerMonat(Calendar.JANUARY, 2026), 0);
		assertEquals(100, rolf.getKostenFuerMonat(Calendar.JANUARY, 2026), 0);
		assertEquals(0, rolf.getStundenFuerMonat(Calendar.JANUARY, 2025), 0);
		// Bau sums 2 + 4 hours, and Planung costs 3 × 20.
		assertEquals(6, rolf.getGesamtGeleisteteStundenFuerLeistungsart("Bau"), 0);
		assertEquals(60, rolf.getGesamtKostenFuerLeistungsart("Planung"), 0);
		assertEquals(4, rolf.getStundenFuerMonatFuerLeistungsart(Calendar.JANUARY, 2026, "Bau"), 0);
		assertEquals(20, rolf.getKostenFuerMonatFuerLeistungsart(Calendar.DECEMBER, 2025, "Bau"), 0);

		// AP1 has only Rolf as resource, so its month figures equal his: 7 hours in January, 2 ×
		// 10 in December.
		assertEquals(7, ap1.getStundenFuerMonat(Calendar.JANUARY, 2026), 0);
		assertEquals(20, ap1.getKostenFuerMonat(Calendar.DECEMBER, 2025), 0);
		// The element sums its own and its child's work packages.
		assertEquals(9 + 5, eins.getGeleisteteStunden(), 0);
		// 120 from Rolf plus 5 × 10 from the team resource in P1.1.
		assertEquals(120 + 50, eins.getGesamtKosten(), 0);
		// The two December booking periods add up to 100 + 50, and January has none, giving 0.
		assertEquals(150, eins.getBuchungsperiodeProjekt(Calendar.DECEMBER, 2025), 0);
		assertEquals(0, eins.getBuchungsperiodeProjekt(Calendar.JANUARY, 2026), 0);
	}

	@Test
	public void ohneArbeitspakete() throws Exception {
		final XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt vorlage = lies(
				"<root_xml_vorlage><project><level>0</level><project><level>1</level></project></project></root_xml_vorlage>");
		// With elements only, hasArbeitspakete is false, and the deepest level is the child's 1.
		assertFalse(vorlage.hasArbeitspakete());
		assertEquals(1, vorlage.getDeepestLevel());
	}

	@Test
	public void eineAndereDateiErgibtKeineProjekte() throws Exception {
		// A root other than root_xml_vorlage yields no elements, no start date and deepest level
		// 0, although a level 2 element is inside.
		final XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt vorlage = lies(
				"<andere><project><level>2</level></project></andere>");
		assertFalse(vorlage.iterator().hasNext());
		assertNull(vorlage.getStartdatum());
		assertEquals(0, vorlage.getDeepestLevel());
	}
}
