package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource of a work package: a person, a team or a name alone, with its hours bookings. Its
 * hours and costs are sums over the bookings; months count from 0, as Calendar gives them.
 */
public class XmlRessource extends AbstractAdmileoXmlObject {

    private XmlPerson person;
    private XmlTeam team;
    private final List<XmlStundenbuchung> stundenbuchungList = new ArrayList<XmlStundenbuchung>();

    public XmlPerson getPerson() {
        return person;
    }

    public void setPerson(final XmlPerson person) {
        this.person = person;
    }

    public XmlTeam getTeam() {
        return team;
    }

    public void setTeam(final XmlTeam team) {
        this.team = team;
    }

    public void addStundenbuchung(final XmlStundenbuchung stundenbuchung) {
        stundenbuchungList.add(stundenbuchung);
    }

    /**
     * The names of the bookings' activity types, each once, in the order first booked.
     */
    public List<String> getLeistungsart() {
        final List<String> leistungsartList = new ArrayList<String>();
        for (final XmlStundenbuchung stundenbuchung : stundenbuchungList) {
            final String name = getLeistungsartName(stundenbuchung);
            if (name != null && !leistungsartList.contains(name)) {
                leistungsartList.add(name);
            }
        }
        return leistungsartList;
    }

    public double getGeleisteteStunden() {
        return summe(false, null, 0, null);
    }

    public double getGesamtKosten() {
        return summe(true, null, 0, null);
    }

    public double getStundenFuerMonat(final int monat, final int jahr) {
        return summe(false, monat, jahr, null);
    }

    public double getKostenFuerMonat(final int monat, final int jahr) {
        return summe(true, monat, jahr, null);
    }

    public double getGesamtGeleisteteStundenFuerLeistungsart(final String leistungsart) {
        return summe(false, null, 0, leistungsart);
    }

    public double getGesamtKostenFuerLeistungsart(final String leistungsart) {
        return summe(true, null, 0, leistungsart);
    }

    public double getStundenFuerMonatFuerLeistungsart(final int monat, final int jahr, final String leistungsart) {
        return summe(false, monat, jahr, leistungsart);
    }

    public double getKostenFuerMonatFuerLeistungsart(final int monat, final int jahr, final String leistungsart) {
        return summe(true, monat, jahr, leistungsart);
    }

    private static String getLeistungsartName(final XmlStundenbuchung stundenbuchung) {
        return stundenbuchung.getLeistungsart() == null ? null : stundenbuchung.getLeistungsart().getName();
    }

    /**
     * Sums the costs or the hours of the bookings, of one month when monat is given and of one
     * activity type when leistungsart is given.
     */
    private double summe(final boolean kosten, final Integer monat, final int jahr, final String leistungsart) {
        double summe = 0;
        for (final XmlStundenbuchung stundenbuchung : stundenbuchungList) {
            if ((monat == null || isImMonat(stundenbuchung.getDatum(), monat, jahr))
                    && (leistungsart == null || leistungsart.equals(getLeistungsartName(stundenbuchung)))) {
                summe += kosten ? stundenbuchung.getKosten() : stundenbuchung.getStunden();
            }
        }
        return summe;
    }
}
