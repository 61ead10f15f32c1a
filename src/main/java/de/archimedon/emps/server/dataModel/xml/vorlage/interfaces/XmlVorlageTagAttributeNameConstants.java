package de.archimedon.emps.server.dataModel.xml.vorlage.interfaces;

/**
 * Names of the field tags of a template file, the text elements inside its containers (project,
 * work_package, ressource, person, TAG_STUNDENBUCHUNG ...).
 */
public interface XmlVorlageTagAttributeNameConstants {

    String TAG_NUMMER = "number";
    String TAG_NAME = "name";
    String TAG_EBENE = "level";
    String TAG_STATUS = "status";
    String TAG_STARTDATUM = "start_date";
    String TAG_ENDEDATUM = "end_date";
    String TAG_PLANSTUNDEN = "plan_hours";
    String TAG_NOCH_ZU_LEISTENDE_STUNDEN = "remaining_hours";
    String TAG_FERTIGSTELLUNGSGRAD = "completion";

    String TAG_NACHNAME = "surname";
    String TAG_VORNAME = "first_name";
    String TAG_PERSONALNUMMER = "personnel_number";

    /** A booking's day, or the month of a booking period. */
    String TAG_DATUM = "date";
    String TAG_STUNDEN = "hours";
    /** An hourly rate's value. */
    String TAG_SATZ = "rate";
    /** A booking period's costs. */
    String TAG_KOSTEN = "costs";

    String TAG_SUMME_ERP_PLAN_KOSTEN = "sum_erp_plan_costs";
    String TAG_DL_ERP_PLAN_KOSTEN = "dl_erp_plan_costs";
    String TAG_ERP_PLAN_STUNDEN = "erp_plan_hours";
    String TAG_MITTLERER_STUNDENSATZ = "mean_plan_rate";
    String TAG_ERSATZ_PLAN_STUNDEN = "substitute_plan_hours";
    String TAG_ERP_PLAN_FUEHRT_STUNDEN = "erp_plan_leading_hours";
    String TAG_ERSATZ_PLAN_FUEHRT_STUNDEN = "substitute_plan_leading_hours";
    String TAG_EFFEKTIVER_PLAN_STUNDEN = "effective_plan_hours";
    String TAG_SUMME_ERP_IST_KOSTEN = "sum_erp_actual_costs";
    String TAG_DL_ERP_IST_KOSTEN = "dl_erp_actual_costs";
    String TAG_ERP_IST_STUNDEN = "erp_actual_hours";
    String TAG_NOCH_ZU_UEBERTRAGEN = "hours_to_transfer";
}
