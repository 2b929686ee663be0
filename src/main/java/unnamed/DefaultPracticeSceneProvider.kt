package unnamed

import android.content.Context
import com.aldazo.contutor.newproject.view.practice.model.DefaultPracticeScene
import com.aldazo.contutor.newproject.view.practice.model.DefaultPracticeSceneConfig
import com.aldazo.contutor.newproject.view.practice.model.DefaultPracticeSentence
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

/**
 * The built-in practice scenes, read from the asset [ASSET] (a list of [DefaultPracticeSceneConfig]) and localized:
 * title, difficulty, translations and tags are string resources named in the asset; the practised sentences and words
 * are those of the scene's language, the first of the asset's languages that is not the app's own language.
 */
object DefaultPracticeSceneProvider {
    private const val ASSET = "practice/default_scenes.json"

    fun load(context: Context): List<DefaultPracticeScene> {
        val configs: List<DefaultPracticeSceneConfig> = try {
            context.assets.open(ASSET).bufferedReader().use {
                Gson().fromJson(it, object : TypeToken<List<DefaultPracticeSceneConfig>>() {}.type)
            } ?: emptyList()
        } catch (_: IOException) {
            emptyList()
        }
        val appLanguage = context.resources.configuration.locales[0].language
        return configs.mapIndexed { index, config ->
            val language = config.words.keys.firstOrNull { it != appLanguage } ?: config.words.keys.firstOrNull().orEmpty()
            DefaultPracticeScene(
                key = config.key,
                title = string(context, config.titleRes),
                words = config.words[language].orEmpty(),
                language = language,
                targetLanguage = appLanguage,
                difficulty = string(context, config.difficultyRes),
                time = config.time,
                sentence = config.sentence.map {
                    DefaultPracticeSentence(it.original[language].orEmpty(), string(context, it.translationRes), string(context, it.tagRes))
                },
                sentenceNum = config.sentenceNum,
                id = -(index + 1L),
                status = config.status
            )
        }
    }

    /** The scene at [index] of the scenes page's list, which leaves out blank titles as LoadDefaultScenesTask does. */
    fun getByIndex(context: Context, index: Int): DefaultPracticeScene? =
        load(context).filterNot { it.title.isBlank() }.getOrNull(index)

    private fun string(context: Context, name: String): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
