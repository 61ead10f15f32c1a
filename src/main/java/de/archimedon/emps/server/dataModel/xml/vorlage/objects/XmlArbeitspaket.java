/*
 * Holds one work package's responsible person and its resources, filled by the set and add calls,
 * and answers hours and costs by summing over its resources, each of which sums its own bookings.
 * Monthly figures pass month, counted from 0, and year straight through to every resource.
 */
package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A work package of a project element, with its responsible person and its resources. Its hours
 * and costs are sums over the resources.
 */
public class XmlArbeitspaket extends AbstractAdmileoXmlObject {

    /**
     * Null until setArbeitspaketverantwortlicher runs.
     */
    private XmlPerson arbeitspaketverantwortlicher;
    /**
     * Keeps the order of addRessource calls; getRessourceList hands out this list itself, so a
     * caller's changes show here.
     */
    private final List<XmlRessource> ressourceList = new ArrayList<XmlRessource>();

    public XmlPerson getArbeitspaketverantwortlicher() {
        return arbeitspaketverantwortlicher;
    }

    public void setArbeitspaketverantwortlicher(final XmlPerson arbeitspaketverantwortlicher) {
        this.arbeitspaketverantwortlicher = arbeitspaketverantwortlicher;
    }

    public void addRessource(final XmlRessource ressource) {
        ressourceList.add(ressource);
    }

    public List<XmlRessource> getRessourceList() {
        return ressourceList;
    }

    /**
     * With no resources the sum is 0.
     */
    public double getGeleisteteStunden() {
        return ressourceList.stream().mapToDouble(XmlRessource::getGeleisteteStunden).sum();
    }

    public double getGesamtKosten() {
        return ressourceList.stream().mapToDouble(XmlRessource::getGesamtKosten).sum();
    }

    /**
     * Example: two resources with 3 and 4.5 hours in the month give 7.5.
     */
    public double getStundenFuerMonat(final int monat, final int jahr) {
        return ressourceList.stream().mapToDouble(ressource -> ressource.getStundenFuerMonat(monat, jahr)).sum();
    }

    public double getKostenFuerMonat(final int monat, final int jahr) {
        return ressourceList.stream().mapToDouble(ressource -> ressource.getKostenFuerMonat(monat, jahr)).sum();
    }
}
