/*
 * Models one node of a tree of project elements: it holds child elements, work packages, project
 * roles and booking periods, added in order by its add methods, plus ERP figures read from its own
 * field tags. Hours and costs roll up recursively: an element sums its work packages, which sum
 * their resources, and then its child elements. getAllChildrenRekursiv flattens the subtree below
 * the element, depth first, for callers that walk every object under it.
 */
package de.archimedon.emps.server.dataModel.xml.vorlage.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A project element with its child elements, work packages, project roles and booking periods,
 * and its ERP figures.
 */
public class XmlProjektElement extends AbstractAdmileoXmlObject {

    /**
     * Null until set; addProjektElement does not set it, so linking a child in both directions
     * takes both calls.
     */
    private XmlProjektElement parentProjektElement;
    /**
     * These children drive the recursion in the sums and in getAllChildrenRekursiv.
     */
    private final List<XmlProjektElement> projektElementList = new ArrayList<XmlProjektElement>();
    private final List<XmlArbeitspaket> arbeitspaketList = new ArrayList<XmlArbeitspaket>();
    private final List<XmlProjektrolle> projektrolleList = new ArrayList<XmlProjektrolle>();
    /**
     * Only this element's own periods; getBuchungsperiodeProjekt does not look into child
     * elements.
     */
    private final List<XmlBuchungsperiodeProjekt> buchungsperiodeProjektList = new ArrayList<XmlBuchungsperiodeProjekt>();

    public XmlProjektElement getParentProjektElement() {
        return parentProjektElement;
    }

    public void setParentProjektElement(final XmlProjektElement parentProjektElement) {
        this.parentProjektElement = parentProjektElement;
    }

    public void addProjektElement(final XmlProjektElement projektElement) {
        projektElementList.add(projektElement);
    }

    public void addArbeitspaket(final XmlArbeitspaket arbeitspaket) {
        arbeitspaketList.add(arbeitspaket);
    }

    public List<XmlArbeitspaket> getArbeitspaketList() {
        return arbeitspaketList;
    }

    public void addProjektrolle(final XmlProjektrolle projektrolle) {
        projektrolleList.add(projektrolle);
    }

    public List<XmlProjektrolle> getProjektrolleList() {
        return projektrolleList;
    }

    public void addBuchungsperiodeProjekt(final XmlBuchungsperiodeProjekt buchungsperiodeProjekt) {
        buchungsperiodeProjektList.add(buchungsperiodeProjekt);
    }

    /**
     * Its work packages, each followed by its resources, then each child element followed by
     * that child's own getAllChildrenRekursiv.
     */
    public List<AbstractAdmileoXmlObject> getAllChildrenRekursiv() {
        // The element itself is not in the list; with no work packages and no children it is
        // empty.
        final List<AbstractAdmileoXmlObject> children = new ArrayList<AbstractAdmileoXmlObject>();
        for (final XmlArbeitspaket arbeitspaket : arbeitspaketList) {
            children.add(arbeitspaket);
            children.addAll(arbeitspaket.getRessourceList());
        }
        // Example: package A with resources r1 and r2, and child C holding package B, gives A, r1,
        // r2, C, B, then B's resources.
        for (final XmlProjektElement projektElement : projektElementList) {
            children.add(projektElement);
            children.addAll(projektElement.getAllChildrenRekursiv());
        }
        return children;
    }

    /**
     * Hours of the work packages under this element, its own and its child elements'.
     */
    public double getGeleisteteStunden() {
        // Recursion ends at an element with no children, whose second sum is 0. Example: own
        // packages with 10 hours and one child with 5 give 15.
        return arbeitspaketList.stream().mapToDouble(XmlArbeitspaket::getGeleisteteStunden).sum()
                + projektElementList.stream().mapToDouble(XmlProjektElement::getGeleisteteStunden).sum();
    }

    /**
     * Costs of the work packages under this element, its own and its child elements'.
     */
    public double getGesamtKosten() {
        return arbeitspaketList.stream().mapToDouble(XmlArbeitspaket::getGesamtKosten).sum()
                + projektElementList.stream().mapToDouble(XmlProjektElement::getGesamtKosten).sum();
    }

    /**
     * Costs of this element's own booking periods in the month (counted from 0) of the year.
     */
    public double getBuchungsperiodeProjekt(final int monat, final int jahr) {
        // Example: with monat 0, a period dated in January of that year counts and one dated in
        // February does not.
        return buchungsperiodeProjektList.stream().filter(periode -> isImMonat(periode.getDatum(), monat, jahr))
                .mapToDouble(XmlBuchungsperiodeProjekt::getKosten).sum();
    }

    /**
     * Same value as getStatus, the text of the status tag.
     */
    public String getProjektstatus() {
        return getStatus();
    }

    /**
     * This and the ERP getters below read the element's own tags as stored, not sums over
     * children; an absent tag gives 0.
     */
    public double getSummeErpPlanKosten() {
        return getDouble(TAG_SUMME_ERP_PLAN_KOSTEN);
    }

    public double getDlErpPlanKosten() {
        return getDouble(TAG_DL_ERP_PLAN_KOSTEN);
    }

    public double getErpPlanStunden() {
        return getDouble(TAG_ERP_PLAN_STUNDEN);
    }

    public double getMittlererStundensatz() {
        return getDouble(TAG_MITTLERER_STUNDENSATZ);
    }

    public double getErsatzPlanStunden() {
        return getDouble(TAG_ERSATZ_PLAN_STUNDEN);
    }

    public double getErpPlanFuehrtStunden() {
        return getDouble(TAG_ERP_PLAN_FUEHRT_STUNDEN);
    }

    public double getErsatzPlanFuehrtStunden() {
        return getDouble(TAG_ERSATZ_PLAN_FUEHRT_STUNDEN);
    }

    public double getEffektiverPlanStunden() {
        return getDouble(TAG_EFFEKTIVER_PLAN_STUNDEN);
    }

    public double getSummeErpIstKosten() {
        return getDouble(TAG_SUMME_ERP_IST_KOSTEN);
    }

    public double getDlErpIstKosten() {
        return getDouble(TAG_DL_ERP_IST_KOSTEN);
    }

    public double getErpIstStunden() {
        return getDouble(TAG_ERP_IST_STUNDEN);
    }

    public double getNochZuUebertragen() {
        return getDouble(TAG_NOCH_ZU_UEBERTRAGEN);
    }
}
