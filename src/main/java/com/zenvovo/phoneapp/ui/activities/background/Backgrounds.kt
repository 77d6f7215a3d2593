package com.zenvovo.phoneapp.ui.activities.background

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CallScreenAdapter
import app.ui.events.HomeCardClickListener
import app.ui.events.MultiClickListener
import app.ui.sheets.CategoryOptionSheet
import com.bumptech.glide.Glide
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.Categories
import com.zenvovo.phoneapp.modules.dialer.models.CallScreenConfig
import prefs.CallScreenPrefs
import storage.FileUtils
import java.io.File

/** Call-screen backgrounds: the categories, the saved call-screen configs and the contacts they are assigned to. */
class Backgrounds : AppCompatActivity(), CategoryOptionSheet.CategoryListener {
    var selectedCategory: Categories? = null
    var selectedConfig: CallScreenConfig? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backgrounds)
        val list = findViewById<RecyclerView>(R.id.configs)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = CallScreenAdapter(listOf(CallScreenPrefs.getConfig()), this, Glide.with(this)) { selectedConfig = it }
        findViewById<View>(R.id.viewAllAssigned).setOnClickListener(HomeCardClickListener(this, 5))
        findViewById<View>(R.id.backgroundsInfo).setOnClickListener(MultiClickListener(this, 4))
    }

    /** The category sheet's choice: adding or editing opens the category editor, removing deletes its media. */
    override fun onChosen(choice: CategoryOptionSheet.CategoryChoice) {
        val editor = Intent(this, AddCategories::class.java)
        when (choice) {
            CategoryOptionSheet.CategoryChoice.AddChoice -> startActivity(editor)
            CategoryOptionSheet.CategoryChoice.EditChoice -> startActivity(editor.putExtra("category_name", selectedCategory?.category_name))
            CategoryOptionSheet.CategoryChoice.RemoveChoice -> selectedCategory?.category_name?.let {
                FileUtils.deleteFile(File(FileUtils.getCategoryFolderPath(it)))
                selectedCategory = null
            }
        }
    }
}
