/*
 * Deletes the saved report files after an upload only when there is no error, the response has a
 * JSON body and its "success" field is true; in every other case the files stay on disk.
 */
package app.crash

import com.facebook.GraphRequest
import com.facebook.GraphResponse

import org.json.JSONException

import reports.ReportData
import reports.ReportFiles

class ReportsCallback(val reports: List<ReportData>):GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse){
        try {
            if (response.error == null){
                val data = response.jsonObject
                if (data != null){
                    if (data.getBoolean("success")){

                        for (report in reports){
                            ReportFiles.delete(report.fileName)
                        }

                    }
                }
            }
        } catch (ignore: JSONException){

        }
    }
}
