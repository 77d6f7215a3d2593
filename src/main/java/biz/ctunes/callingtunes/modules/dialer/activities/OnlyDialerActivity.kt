package biz.ctunes.callingtunes.modules.dialer.activities

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.calllog.ViewClickListener
import com.zenvovo.phoneapp.R

/** A keypad-only entry screen; its button opens the full dialer. */
class OnlyDialerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_only_dialer)
        findViewById<Button>(R.id.openDialer).setOnClickListener(ViewClickListener(this, 0))
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
