/*
 * Shows answering styles as rows with a title, an optional description and a radio button. The
 * radio button is checked for the style whose title matches the one saved under the "ans_style"
 * preference. Row taps and user-made radio changes go through two listener classes to
 * onStyleSelected, with the style and its position. styles is read on every bind and tap, so
 * replacing it needs a matching notify or diff.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvovo.phoneapp.AppClass
import com.zenvovo.phoneapp.ui.activities.AnsweringStyle
import app.databinding.AnswerStyleItemBinding
import app.util.defaultPrefs
import app.util.show
import app.util.showIf

class AnswerStyleAdapter(
    var styles: List<AnsweringStyle.Style>,
    context: Context,
    public val onStyleSelected: (style: AnsweringStyle.Style, position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AnswerStyleViewHolder(val binding: AnswerStyleItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return styles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AnswerStyleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AnswerStyleViewHolder(binding)
        // Listeners are attached once per holder and look up the position on each event, so they
        // stay correct after the holder is recycled for another row.
        holder.itemView.setOnClickListener(AnswerStyleClickListener(this, holder))
        binding.radioButton.setOnCheckedChangeListener(AnswerStyleCheckListener(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val answerStyle = styles[holder.bindingAdapterPosition]
        holder as AnswerStyleViewHolder
        holder.binding.linearAnswerStyle.run {
            show()
        }
        holder.binding.title.text = answerStyle.title
        holder.binding.desc.run {
            text = answerStyle.description
            showIf(answerStyle.description.isNotEmpty())
        }
        holder.binding.radioButton.run {
            val app = AppClass.instance
            // Title of the answering style currently saved in preferences
            val selectedTitle = if (app != null) {
                // A missing or null preference counts as "AS_MATERIAL_3". Each known key maps to
                // one string resource, and an unknown key falls back to the same resource as
                // "AS_DEFAULT".
                when (AppClass.instance?.defaultPrefs()?.getString("ans_style", "AS_MATERIAL_3") ?: "AS_MATERIAL_3") {
                    "AS_GOOGLE_L" -> app.getString(2132082777)
                    "AS_ASUS" -> app.getString(2132082774)
                    "AS_SIMPLE_YOU" -> app.getString(2132082781)
                    "AS_DEFAULT" -> app.getString(2132082775)
                    "AS_SWIPE" -> app.getString(2132082782)
                    "AS_SAMSUNG" -> app.getString(2132082780)
                    "AS_MATERIAL_3" -> app.getString(2132083952)
                    "AS_HUAWEI" -> app.getString(2132082778)
                    "AS_IPHONE" -> app.getString(2132082779)
                    else -> app.getString(2132082775)
                }
            } else {
                ""
            }
            // Setting isChecked here fires AnswerStyleCheckListener, which ignores it because the
            // button is not pressed. Only the row whose title equals the saved style's title ends
            // up checked. With no app instance, only a row with an empty title would be checked.
            isChecked = selectedTitle == answerStyle.title
        }
    }
}
