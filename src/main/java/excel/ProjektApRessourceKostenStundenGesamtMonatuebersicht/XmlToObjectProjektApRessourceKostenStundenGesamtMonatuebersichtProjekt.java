/*
 * Reads an XML template file with SAX callbacks and builds a tree of project elements, with their
 * work packages, resources, roles, persons, hour bookings, rates, currencies and booking periods.
 * Parsing runs inside the constructor, so the object is filled as soon as it exists.
 * foundStartElement creates a fresh object for each known element, foundContent routes text to the
 * object of the current container, and foundEndElement attaches the finished object to its
 * enclosing one and clears the field. Top-level projects end up in a list served by the iterator.
 * Translations, header dates, the deepest level seen and whether any work package occurred are
 * also collected.
 */
package excel.ProjektApRessourceKostenStundenGesamtMonatuebersicht;

import de.archimedon.base.util.xml.XmlReader;
import de.archimedon.base.util.xml.XmlStringParserHelper;
import de.archimedon.emps.server.dataModel.xml.vorlage.interfaces.XmlVorlageAttributeValueConstants;
import de.archimedon.emps.server.dataModel.xml.vorlage.interfaces.XmlVorlageTagAttributeNameConstants;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlArbeitspaket;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlBuchungsperiodeProjekt;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlFirmenrolle;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlLeistungsart;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlPerson;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlProjektElement;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlProjektrolle;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlRessource;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlStundenbuchung;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlStundensatz;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlTeam;
import de.archimedon.emps.server.dataModel.xml.vorlage.objects.XmlWaehrung;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Iteration yields only root projects; nested projects, work packages and everything below them
 * are reached through the objects themselves.
 */
public class XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt extends XmlReader implements Iterable<XmlProjektElement>, XmlVorlageTagAttributeNameConstants, XmlVorlageAttributeValueConstants {

    private final static Logger log = LoggerFactory.getLogger(XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt.class);
    /**
     * Filled from translated elements and read by getTranslation, which falls back to the key
     * itself when no entry exists.
     */
    private final Map<String, String> translationMap = new HashMap<String, String>();

    /**
     * Highest level value found in project, work package or resource content; it starts at 0, so
     * zero or negative levels leave it at 0.
     */
    private int deepestLevel;
    private Date erstellungsdatum;
    private Date startdatum;
    private Date endedatum;

    /**
     * Set to true at the first work_package start and never reset to false.
     */
    private boolean hasArbeitspakete;

    /**
     * Receives a project only when a root project element closes, so every entry is a complete
     * tree by the time parsing returns.
     */
    private final List<XmlProjektElement> projektElementList = new ArrayList<XmlProjektElement>();

    /**
     * One open object per kind acts as the parse state; nesting of the same kind is handled only
     * for projects, via the parent link, while other kinds are simply overwritten by a new start
     * tag.
     */
    private XmlProjektElement projektelement;
    private XmlArbeitspaket arbeitspaket;
    private XmlRessource ressource;
    private XmlTeam team;
    private XmlProjektrolle projektrolle;
    private XmlPerson person;
    private XmlFirmenrolle firmenrolle;
    private XmlStundenbuchung stundenbuchung;
    private XmlLeistungsart leistungsart;
    private XmlStundensatz stundensatz;
    private XmlWaehrung waehrung;
    private XmlBuchungsperiodeProjekt buchungsperiodeProjekt;

    /**
     * Exceptions from parsing are logged, not thrown, so a failed read still yields an object
     * holding whatever had been read up to that point.
     */
    public XmlToObjectProjektApRessourceKostenStundenGesamtMonatuebersichtProjekt(final String xmlFilename) {
        super(xmlFilename, "root_xml_vorlage");
        try {
            super.start();
        } catch (ParserConfigurationException e) {
            log.error("Caught Exception", e);
        } catch (SAXException e) {
            log.error("Caught Exception", e);
        } catch (IOException e) {
            log.error("Caught Exception", e);
        }
    }

    @Override
    protected void foundStartElement(final String elementName, final Attributes attributes) throws SAXException {
        if (elementName.equals("root_xml_vorlage")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
        } else if (elementName.equals("translations")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
        } else if (elementName.equals("translated")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            // A translated element with a missing key, a missing value or an empty value adds
            // nothing, so getTranslation returns the key itself for it.
            final String key = super.getAttributes(attributes).get("key");
            final String value = super.getAttributes(attributes).get("value");
            if (key != null && value != null && !value.isEmpty()) {
                translationMap.put(key, value);
            }
        } else if (elementName.equals("header")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
        } else if (elementName.equals("project")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            // The open project becomes the parent of the new one: for project A containing project
            // B, B's start sets A as B's parent, adds B to A and makes B current; B's end moves
            // back to A.
            XmlProjektElement parentProjektElement = null;
            if (this.projektelement != null) {
                parentProjektElement = this.projektelement;
            }
            this.projektelement = new XmlProjektElement();
            if (parentProjektElement != null) {
                this.projektelement.setParentProjektElement(parentProjektElement);
                parentProjektElement.addProjektElement(this.projektelement);
            }

        } else if (elementName.equals("project_role")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.projektrolle = new XmlProjektrolle();
        } else if (elementName.equals("person")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.person = new XmlPerson();
        } else if (elementName.equals("intern_role")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.firmenrolle = new XmlFirmenrolle();
        } else if (elementName.equals("work_package")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            // Any work package marks the document as having work packages, regardless of its
            // content.
            this.arbeitspaket = new XmlArbeitspaket();
            this.setHasArbeitspakete(true);
        } else if (elementName.equals("work_package_responsible_person")) {
            // No object is created here; the person is built by a nested person element and
            // attached when this element ends.
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
        } else if (elementName.equals("ressource")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.ressource = new XmlRessource();
        } else if (elementName.equals("team")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.team = new XmlTeam();
        } else if (elementName.equals("TAG_STUNDENBUCHUNG")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.stundenbuchung = new XmlStundenbuchung();
        } else if (elementName.equals("activity_type")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.leistungsart = new XmlLeistungsart();
        } else if (elementName.equals("TAG_STUNDENSATZ")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.stundensatz = new XmlStundensatz();
        } else if (elementName.equals("TAG_WAEHRUNG")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.waehrung = new XmlWaehrung();
        } else if (elementName.equals("booking_period")) {
            super.setAktuellerTag(elementName, super.getAktuellerContainer(), true);
            this.buchungsperiodeProjekt = new XmlBuchungsperiodeProjekt();
        } else {
            // Elements not listed above pass the current container on, so their text goes to the
            // object opened by the nearest listed ancestor.
            super.setAktuellerTag(elementName, this.getAktuellerContainer());
        }
    }

    @Override
    protected void foundContent(final String content) throws SAXException {
        // Text is routed by container name; text whose container matches none of these branches is
        // dropped.
        if (super.getAktuellerContainer().equals("header")) {
            if (super.getAktuellerTag().equals("creation_date")) {
                this.setErstellungsdatum(content);
            } else if (super.getAktuellerTag().equals("start_date")) {
                this.setStartdatum(content);
            } else if (super.getAktuellerTag().equals("end_date")) {
                this.setEndedatum(content);
            }
        } else if (super.getAktuellerContainer().equals("project")) {
            // Assumes an open project; the level tag also raises the deepest level, so levels 1, 3
            // and 2 leave it at 3.
            projektelement.setContentOfTag(this.getAktuellerTag(), content);
            if ("level".equals(this.getAktuellerTag())) {
                this.setDeepestLevel(XmlStringParserHelper.getInstance().createIntegerFromString(content));
            }
        } else if (super.getAktuellerContainer().equals("project_role")) {
            projektrolle.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("person")) {
            person.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("intern_role")) {
            firmenrolle.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("work_package")) {
            arbeitspaket.setContentOfTag(this.getAktuellerTag(), content);
            if ("level".equals(this.getAktuellerTag())) {
                this.setDeepestLevel(XmlStringParserHelper.getInstance().createIntegerFromString(content));
            }
        } else if (super.getAktuellerContainer().equals("work_package_responsible_person")) {
            // the responsible person carries no content of its own
        } else if (super.getAktuellerContainer().equals("team")) {
            team.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("ressource")) {
            ressource.setContentOfTag(this.getAktuellerTag(), content);
            if ("level".equals(this.getAktuellerTag())) {
                this.setDeepestLevel(XmlStringParserHelper.getInstance().createIntegerFromString(content));
            }
        } else if (super.getAktuellerContainer().equals("TAG_STUNDENBUCHUNG")) {
            stundenbuchung.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("activity_type")) {
            leistungsart.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("TAG_STUNDENSATZ")) {
            stundensatz.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("TAG_WAEHRUNG")) {
            waehrung.setContentOfTag(this.getAktuellerTag(), content);
        } else if (super.getAktuellerContainer().equals("booking_period")) {
            buchungsperiodeProjekt.setContentOfTag(this.getAktuellerTag(), content);
        }
    }

    @Override
    protected void foundEndElement(final String elementName) throws SAXException {
        // Closing the header needs no action because the dates were already stored while its
        // content was read.
        if (!"header".equals(elementName)) {
            if ("project".equals(elementName)) {
                if (projektelement != null) {
                    // Only a project without a parent goes into the list; a nested project's end
                    // just makes its parent current again.
                    if (projektelement.getParentProjektElement() == null) {
                        projektElementList.add(projektelement);
                        projektelement = null;
                    } else {
                        projektelement = projektelement.getParentProjektElement();
                    }
                }
            } else if ("work_package".equals(elementName)) {
                // Requires an open project and an open work package; a work_package outside a
                // project would throw a NullPointerException here.
                projektelement.addArbeitspaket(arbeitspaket);
                arbeitspaket = null;
            } else if ("work_package_responsible_person".equals(elementName)) {
                // Gets the person left over from its nested person element: with no open project
                // role or resource, the person branch below keeps the person field, and this end
                // attaches it.
                arbeitspaket.setArbeitspaketverantwortlicher(person);
                person = null;
            } else if ("ressource".equals(elementName)) {
                arbeitspaket.addRessource(ressource);
                ressource = null;
            } else if ("team".equals(elementName)) {
                ressource.setTeam(team);
                team = null;
            } else if ("project_role".equals(elementName)) {
                projektelement.addProjektrolle(projektrolle);
                projektrolle = null;
            } else if ("person".equals(elementName)) {
                // A person goes to the open project role first, otherwise to the open resource; if
                // neither is open the field stays set for an enclosing responsible-person element.
                if (projektrolle != null) {
                    projektrolle.setPerson(person);
                    person = null;
                } else if (ressource != null) {
                    ressource.setPerson(person);
                    person = null;
                }
            } else if ("intern_role".equals(elementName)) {
                // The internal role field is not cleared; the next intern_role start replaces it.
                if (projektrolle != null) {
                    projektrolle.setFirmenrolle(firmenrolle);
                }
            } else if ("TAG_STUNDENBUCHUNG".equals(elementName)) {
                // End tags close innermost first, so a currency is attached to its rate and the
                // rate to its booking before that booking is added to the resource.
                ressource.addStundenbuchung(stundenbuchung);
                stundenbuchung = null;
            } else if ("activity_type".equals(elementName)) {
                stundenbuchung.setLeistungsart(leistungsart);
                leistungsart = null;
            } else if ("TAG_STUNDENSATZ".equals(elementName)) {
                stundenbuchung.setStundensatz(stundensatz);
                stundensatz = null;
            } else if ("TAG_WAEHRUNG".equals(elementName)) {
                stundensatz.setWaehrung(waehrung);
                waehrung = null;
            } else if ("booking_period".equals(elementName)) {
                // Booking periods attach to the project that is current when they close.
                projektelement.addBuchungsperiodeProjekt(buchungsperiodeProjekt);
                buchungsperiodeProjekt = null;
            }
        }
    }

    @Override
    public Iterator<XmlProjektElement> iterator() {
        // Returns the live list iterator, so removing through it changes the parsed result.
        return projektElementList.iterator();
    }

    public String getTranslation(final String string) {
        // Unknown keys come back unchanged, so callers always get a non-null label for a non-null
        // key.
        return translationMap.get(string) == null ? string : translationMap.get(string);
    }

    /**
     * Only raises the stored value: setting 2 after 4 keeps 4.
     */
    public void setDeepestLevel(final int deepestLevel) {
        if (deepestLevel > this.deepestLevel) {
            this.deepestLevel = deepestLevel;
        }
    }

    public int getDeepestLevel() {
        return deepestLevel;
    }

    public Date getErstellungsdatum() {
        return erstellungsdatum;
    }

    /**
     * The date is parsed by the shared string parser helper; parse behaviour for malformed text is
     * whatever that helper does.
     */
    private void setErstellungsdatum(final String erstellungsdatum) {
        this.erstellungsdatum = XmlStringParserHelper.getInstance().createDateFromString(erstellungsdatum);
    }

    public Date getStartdatum() {
        return startdatum;
    }

    public void setStartdatum(final String startdatum) {
        this.startdatum = XmlStringParserHelper.getInstance().createDateFromString(startdatum);
    }

    public Date getEndedatum() {
        return endedatum;
    }

    public void setEndedatum(final String endedatum) {
        this.endedatum = XmlStringParserHelper.getInstance().createDateFromString(endedatum);
    }

    public void setHasArbeitspakete(final boolean hasArbeitspakete) {
        this.hasArbeitspakete = hasArbeitspakete;
    }

    /**
     * True once any work package element has started during parsing.
     */
    public boolean hasArbeitspakete() {
        return hasArbeitspakete;
    }

}
