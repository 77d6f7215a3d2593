package app.crash

import com.facebook.f_2
import com.facebook.j_2

import org.json.JSONException

import reports.ReportData
import reports.ReportFiles

class ReportsCallback(val reports: List<ReportData>):f_2.b_2 {
    /**
     * Report files are deleted only when the response has no error and its JSON says success.
     * Otherwise they stay on disk.
     */
    override fun b(response: j_2){
        try {
            if (response.c == null){
                val data = response.d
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
