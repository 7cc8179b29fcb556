/*
 * Writes one section of a SessionRecord into a caller's JSONObject, with the section chosen by
 * type: compose spans under "cps", UI resources under "uis", or tables under "ts". Each section
 * pairs the records actually kept with counts from report.flowCounts. "dcrl" carries a dropped
 * count and "dcsl" the remainder, which is total minus kept minus dropped. mapper is stored
 * untyped and cast per branch, so the constructor used must match the type later acted on.
 */
package app.telemetry.compose

import app.mapping.DataMapper
import org.json.JSONArray
import org.json.JSONObject
import reports.ReportMapper
import session.SessionRecord

class ReportJsonWriter {

    // 0: compose spans, 1: UI traces (needs a ReportMapper), anything else: tables
    val type: Int
    /**
     * This is a DataMapper for types 0 and other values, and a ReportMapper for type 1; a mismatch
     * throws ClassCastException in writeReport.
     */
    val mapper: Any

    /**
     * Passing type 1 here would make writeReport cast a DataMapper to ReportMapper and fail.
     */
    constructor(mapper: DataMapper, type: Int) {
        this.type = type
        this.mapper = mapper
    }

    constructor(mapper: ReportMapper) {
        type = 1
        this.mapper = mapper
    }

    /**
     * Each call adds at most one key to json; without flowCounts, the compose and table sections
     * write nothing.
     */
    fun writeReport(report: SessionRecord, json: JSONObject) {
        when (type) {
            0 -> {
                val flow = report.flowCounts
                if (flow == null) return
                val spans = report.syriVex
                val spansTotal = flow.composeSpanTotal
                // The section is skipped when the total is zero or negative, even if spans are
                // present.
                if (spansTotal <= 0) return
                val spansJson = JSONObject()
                val spansSize = spans?.size ?: 0
                val droppedSize = flow.composeSpanDropped
                // For example, with a total of 10, 6 spans kept and 1 dropped, "dcsl" is 3; it is
                // written only when positive.
                val cSpansLimitSize = spansTotal - spansSize - droppedSize
                if (cSpansLimitSize > 0) {
                    spansJson.put("dcsl", cSpansLimitSize)
                }
                if (droppedSize > 0) {
                    spansJson.put("dcrl", droppedSize)
                }
                // If convert yields null, "cps" is still written, holding only the counts.
                val spansArray = (mapper as DataMapper).convert(spans) as JSONArray?
                if (spansArray != null) {
                    spansJson.put("cl", spansArray)
                }
                json.put("cps", spansJson)
            }

            1 -> {
                val resources = report.resources
                var rlArray: JSONArray? = null
                if (!resources.isNullOrEmpty()) {
                    val reportMapper = mapper as ReportMapper
                    rlArray = JSONArray()
                    for (res in resources) {
                        val resJson = JSONObject()
                        resJson.put("n", res.name)
                        resJson.put("dmus", res.durationMicros)
                        val ldd = res.loadDelay
                        val ll = res.startDelay
                        // Both delays are written only when neither is the -1 sentinel; startDelay
                        // goes under "sdd".
                        if (ldd != -1L && ll != -1L) {
                            resJson.put("ldd", ldd)
                            resJson.put("sdd", ll)
                        }
                        resJson.put("ud", res.userData)
                        resJson.put("st", res.state)
                        resJson.put("rr", res.resultReason)
                        val nl = res.blockedLength
                        // A blockedLength of -1 means none, so "bl" is omitted.
                        if (nl != -1) {
                            resJson.put("bl", nl)
                        }
                        res.className?.let { resJson.put("cn", it) }
                        res.networkType?.let { resJson.put("snt", it) }
                        res.origin?.let { resJson.put("o", it) }
                        res.methodName?.let { resJson.put("mn", it) }
                        res.passedWithSuccess?.let { resJson.put("pws", it) }
                        res.pageReport?.let { sub ->
                            val pageJson = JSONObject()
                            pageJson.put("dmus", sub.durationMicros)
                            pageJson.put("st", sub.state)
                            sub.title?.let { pageJson.put("t", it) }
                            sub.settings?.let { settings ->
                                val sJson = JSONObject()
                                // Each settings value is wrapped in a one-element array.
                                for ((sk, rawValue) in settings) {
                                    val valArr = JSONArray()
                                    valArr.put(rawValue)
                                    sJson.put(sk, valArr)
                                }
                                pageJson.put("stgs", sJson)
                            }
                            resJson.put("sl", pageJson)
                        }
                        val traces = res.webViewTraces
                        val wvTraces = reportMapper.dataMapper.toWebViewTracesJson(traces)
                        if (wvTraces != null) {
                            resJson.put("wv", wvTraces)
                        }
                        rlArray.put(resJson)
                    }
                }
                val flow = report.flowCounts
                val resSize = flow?.resourceTotal ?: 0
                // The "uis" section appears when flow reports a positive resource total or a
                // resource list was built, even if flow is null.
                val hasRes = resSize > 0 || rlArray != null
                val reportJson = if (hasRes) JSONObject() else null
                if (reportJson != null) {
                    if (flow != null) {
                        val rdcrl = flow.resourceDropped
                        // Unlike the compose branch, these counts are written whenever nonzero,
                        // negatives included. For example, a total of 5 with 1 dropped and 3 kept
                        // gives a "dcsl" of 1.
                        if (rdcrl != 0) {
                            reportJson.put("dcrl", rdcrl)
                        }
                        val resourcesSize = resources?.size ?: 0
                        val rdcsl = flow.resourceTotal - flow.resourceDropped - resourcesSize
                        if (rdcsl != 0) {
                            reportJson.put("dcsl", rdcsl)
                        }
                        val wvDropped = flow.webViewRequestDropped
                        if (wvDropped != 0) {
                            reportJson.put("wv_dcrl", wvDropped)
                        }
                        val webViewRequestCount = report.webViewRequestCount()
                        // Same remainder rule for WebView requests, using the count the record
                        // reports for itself.
                        val wvLimit = flow.webViewRequestTotal - webViewRequestCount - flow.webViewRequestDropped
                        if (wvLimit != 0) {
                            reportJson.put("wv_dcsl", wvLimit)
                        }
                    }
                    if (rlArray != null) {
                        reportJson.put("uil", rlArray)
                    }
                    json.put("uis", reportJson)
                }
            }
            else -> {
                val flow = report.flowCounts ?: return
                val tables = report.tables
                val tablesSize = tables?.size ?: 0
                val total = flow.tableTotal
                val sum = total + tablesSize
                // This returns when both the flow total and the kept table count are zero or
                // below.
                if (sum <= 0) return
                var tblDcsl = 0
                var tblDcrl = 0
                if (total > 0) {
                    // With a total of 12 and 4 tables kept, limit is 8. With a tableLimit of 5,
                    // "dcsl" becomes 3 and "dcrl" becomes 5. When limit is below tableLimit, both
                    // stay 0.
                    val limit = total - tablesSize
                    if (limit > 0) {
                        val flush = flow.tableLimit
                        if (limit >= flush) {
                            tblDcsl = limit - flush
                            tblDcrl = flush
                        }
                    }
                }
                val tblJson = JSONObject()
                if (tblDcsl > 0) {
                    tblJson.put("dcsl", tblDcsl)
                }
                if (tblDcrl > 0) {
                    tblJson.put("dcrl", tblDcrl)
                }
                val tblArray = (mapper as DataMapper).convert(tables) as JSONArray?
                if (tblArray != null && tblArray.length() > 0) {
                    tblJson.put("tl", tblArray)
                }
                // "ts" is written once the guards pass, even as an empty object.
                json.put("ts", tblJson)
            }
        }
    }
}
