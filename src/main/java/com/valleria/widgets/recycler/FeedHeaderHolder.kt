/*
 * Builds the feed's header row from three parts: a hero card whose layout follows the user's
 * preferred hero setting, a weekly agenda card that sums up agenda entries, and a recurring-survey
 * banner. Binding the row calls refresh, which picks one of three loaders from the preferred hero.
 * Each loader zips API observables, some with the host MainActivity's daily stats, switches to the
 * main thread and passes a view model to a static card binder. Every subscription goes into one
 * CompositeSubscription owned by the holder. updateAgenda is a separate entry point that receives
 * the entries and sets the agenda text, colour and survey banner.
 */
package com.valleria.widgets.recycler

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.valleria.R
import com.valleria.activities.AgendaActivity
import com.valleria.activities.MainActivity
import com.valleria.activities.RecurringSurveyActivity
import com.valleria.content.api.Entry
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.PlannedSurvey
import com.valleria.databinding.FeedHeaderViewBinding
import com.valleria.models.HeroCard
import com.valleria.models.WellbeingItemVm
import com.valleria.models.buildRecommendedExerciseData
import com.valleria.models.getSleepSection
import com.valleria.models.getStepsSection
import com.valleria.models.getWeeklyTargetSection
import com.valleria.models.recommendedTargetsObservable
import com.valleria.models.weeklyTargetsObservable
import com.valleria.utilities.Collections
import com.valleria.utilities.Log
import com.valleria.utilities.Preferences
import com.valleria.utilities.Tools
import com.valleria.utilities.editWeeklyTarget
import java.util.Locale
import org.joda.time.LocalDate
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class FeedHeaderHolder(private val binding: FeedHeaderViewBinding, internal val activity: Activity) : FeedViewHolder(binding.root) {
    private val weeklyAgendaCard: CardView = binding.layoutWeeklyAgenda
    private val recurringSurveyLayout: RelativeLayout = binding.layoutRecurringSurvey
    private val agendaText: TextView = binding.textViewAgendaContent
    private val heroCard: CardView = binding.heroCard
    /**
     * The hero type whose layout is currently inflated into heroCard. It is null until the first
     * bind, so the first bind always inflates.
     */
    private var showedHeroCard: HeroCard? = null

    /**
     * Each refresh adds one more subscription here.
     */
    private var subscriptions: CompositeSubscription = CompositeSubscription()

    init {
        weeklyAgendaCard.setOnClickListener {
            val intent = Intent(activity, AgendaActivity::class.java)
            // The result comes back to the hosting activity's onActivityResult with request code
            // 2.
            activity.startActivityForResult(intent, 2)
        }
    }

    fun api(): ValleRiaAPI2 {
        return ValleRiaAPI2.get(activity.application)
    }

    fun refresh() {
        // The loaders cast activity to MainActivity for its dailyStats and the section builders,
        // so any other host returns here and leaves the hero card unchanged.
        if (activity !is MainActivity) {
            return; }

        refreshHeroCard()
    }

    /**
     * The !! throws if the preference lookup returns null, so a stored preference is a
     * precondition of every refresh.
     */
    private fun preferredHero(): HeroCard = Preferences.preferredHeroCard(context)!!

    private fun refreshHeroCard() {
        // Any HeroCard value not listed below reaches the empty else branch, which loads and binds
        // nothing.
        when (preferredHero()) {
            HeroCard.RECOMMENDED -> refreshWeeklyExercises()
            HeroCard.OWN_TARGET -> refreshOwnWeeklyTarget()
            HeroCard.STEPS -> refreshStreak(HeroCard.STEPS)
            HeroCard.SLEEP -> refreshStreak(HeroCard.SLEEP)
            else -> {}
        }
    }

    private fun refreshStreak(streakType: HeroCard) {
        // zipWith emits one (me, stats) pair for each matched pair of emissions from the two
        // sources.
        val observable = api().me().zipWith(todayStats()) { me, stats -> me to stats }

        subscriptions.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (me, stats) ->
                    if (streakType == HeroCard.STEPS)
                        // Only one of the two checks can match a given streakType, so exactly one
                        // section is bound per emission.
                        bindStreak(getStepsSection(activity as MainActivity, stats, me))
                    if(streakType == HeroCard.SLEEP)
                        bindStreak(getSleepSection(activity as MainActivity, stats, me))
                }) { e -> Log.e(TAG, "Could not refresh weekly exercises", e) })
    }

    private fun todayStats() = (activity as MainActivity).dailyStats

    private fun refreshWeeklyExercises() {
        val recommendedExercisesObs = recommendedTargetsObservable(api())
        // The nested zips produce Pair(Pair(me, recommended), stats). The builder call below
        // unpacks this as it.first.second, it.second and it.first.first, which sets the order of
        // its arguments.
        val observable = api().me()
                .zipWith(recommendedExercisesObs) { a, b -> a to b }
                .zipWith(todayStats()) { a, b -> a to b }
        subscriptions.add(observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        val stats = buildRecommendedExerciseData(activity as MainActivity, it.first.second, it.second, it.first.first)
                        bindWeeklyStats(stats)
                    }
                }) { e -> Log.e(TAG, "Could not refresh weekly exercises", e) }
        )
    }

    internal fun refreshOwnWeeklyTarget() {
        subscriptions.add(weeklyTargetsObservable(api())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        // The edit callback calls refreshOwnWeeklyTarget again after a target is
                        // edited. That reloads the targets and rebinds the card through a new
                        // subscription.
                        val stats = getWeeklyTargetSection(activity as MainActivity, it, { context, target ->
                            editWeeklyTarget(context, target, api()) { refreshOwnWeeklyTarget() }
                        })
                        bindOwnWeekTargets(stats)
                    }
                }) { e -> Log.e(TAG, "Could not refresh weekly exercises", e) }
        )
    }

    /**
     * The item is ignored because the header always rebuilds itself from the API and the activity
     * state.
     */
    override fun bind(item: RecyclerItem) {
        refresh()
    }

    fun updateAgenda(entries: Collection<Entry>?) {
        val recurringSurveys: List<Entry>

        // Recurring surveys are pulled out only when Tools.hasRecurringSurvey() is true. Otherwise
        // they stay in the list and are counted as normal agenda entries.
        if (Tools.hasRecurringSurvey()) {
            recurringSurveys = Collections.filter(entries) { entry -> entry is PlannedSurvey && entry.survey.recurring }

        } else {
            recurringSurveys = emptyList()
        }

        if (!recurringSurveys.isEmpty()) {
            // Only the first recurring survey is shown in the banner. All of them are still
            // removed from the agenda counts below.
            val survey = recurringSurveys[0] as PlannedSurvey
            handleRecurringSurveyEntry(survey)

        } else {
            // Hiding the banner also clears the button listener, so a survey bound earlier can no
            // longer be launched.
            recurringSurveyLayout.visibility = View.GONE
            val startSurveyButton = recurringSurveyLayout.findViewById<View>(R.id.start_recurring_survey_button) as Button
            startSurveyButton.setOnClickListener(null)
        }

        // The !! throws here on null entries, even though the parameter type allows null.
        val entriesWithoutSurvey = ArrayList(entries!!)
        entriesWithoutSurvey.removeAll(recurringSurveys)
        val today = LocalDate.now()
        // entriesOfToday counts every non-survey entry dated today. The next list keeps only the
        // planned ones, and futureEntries keeps every planned entry on any date.
        val entriesOfToday = Collections.filter(entriesWithoutSurvey) { entry -> today == entry.date }
        val entriesWithoutSurveyAndOfToday = Collections.filter(entriesOfToday) { it.isPlannedEntry }
        val futureEntries = Collections.filter(entriesWithoutSurvey) { it.isPlannedEntry }

        var color = R.color.white
        var text = context.getString(R.string.today).toUpperCase(Locale.getDefault())
        text += ": "

        // For example, two entries today with one of them planned gives "TODAY: <its title>" in
        // the pending colour. Three planned entries today give the plural string for 3 instead.
        if (entriesWithoutSurveyAndOfToday.size == 1) {
            text += entriesWithoutSurveyAndOfToday[0].title
            color = R.color.agenda_pending
        } else if (entriesWithoutSurveyAndOfToday.size > 1) {
            text += context.resources.getQuantityString(R.plurals.multiple_tasks_today, entriesWithoutSurveyAndOfToday.size, entriesWithoutSurveyAndOfToday.size)
            color = R.color.agenda_pending

        } else {
            // Entries exist for today but none of them is still planned
            if (!entriesOfToday.isEmpty()) {
                text += context.getString(R.string.all_tasks_done)
            } else if (futureEntries.size > 0) {
                val upcomingText = context.resources.getQuantityString(R.plurals.upcoming_tasks, futureEntries.size, futureEntries.size)
                text = context.getString(R.string.this_week_agenda).toUpperCase() + ": " + upcomingText
            } else {
                // This replaces the whole text, so the TODAY prefix is dropped, and the colour
                // stays white.
                text = context.getString(R.string.agenda_for_the_week)
            }
        }

        agendaText.text = text
        // color holds a resource id, not a colour value, so it is resolved through Tools.getColor.
        weeklyAgendaCard.setCardBackgroundColor(Tools.getColor(context, color))
    }

    private fun handleRecurringSurveyEntry(survey: PlannedSurvey) {
        val surveyTitle = recurringSurveyLayout.findViewById<View>(R.id.recurring_survey_title) as TextView
        val surveyDescriptionShort = recurringSurveyLayout.findViewById<View>(R.id.recurring_survey_description) as TextView
        val startSurveyButton = recurringSurveyLayout.findViewById<View>(R.id.start_recurring_survey_button) as Button

        surveyTitle.text = survey.reminderTitleShort
        surveyDescriptionShort.text = survey.reminderDescriptionShort
        startSurveyButton.text = survey.reminderButton
        startSurveyButton.setOnClickListener { RecurringSurveyActivity.launch(activity, survey) }
        recurringSurveyLayout.visibility = View.VISIBLE
    }

    private fun inflateHeroIfNecessary(@LayoutRes vId: Int) {
        // New content is added to the card only when the preferred hero differs from the one shown
        // last. Repeated refreshes of the same type rebind the existing views.
        if (showedHeroCard != preferredHero()) {
            heroCard.addContentView(vId)
        }
        showedHeroCard = preferredHero()
    }

    /**
     * All three binders get this root, which they find inside whichever layout was inflated last.
     */
    private fun cardContentView(): View {
        return heroCard.findViewById<View>(R.id.card_content_root)
    }

    private fun bindWeeklyStats(stats: WellbeingItemVm.WeeklyExercisesStats) {
        inflateHeroIfNecessary(R.layout.wellbeing_recommended_exercises)

        WellbeingRecommendedExerciseCardHolder.bind(activity, cardContentView(), stats)
    }

    internal fun bindOwnWeekTargets(target: WellbeingItemVm.WeeklyTarget) {
        inflateHeroIfNecessary(R.layout.wellbeing_own_weekly_target)

        WellbeingOwnWeeklyTargetCardHolder.bind(cardContentView(), target)
    }

    private fun bindStreak(target: WellbeingItemVm.WeeklyStreak) {
        inflateHeroIfNecessary(R.layout.wellbeing_streak_progress)

        WellbeingWeeklyStreakCardHolder.bind(cardContentView(), target)
    }

    companion object {

        /**
         * The Class object itself is passed as the tag to Log.e.
         */
        internal val TAG = FeedHeaderHolder::class.java
    }
}
