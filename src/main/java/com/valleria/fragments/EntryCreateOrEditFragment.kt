/*
 * Provides the shared base for screens that create or edit an entry, together with two top-level
 * helpers for entry notes and the privacy switch. Subclasses build the form and implement
 * saveEntry. This base wires the save button or menu item, tracks whether anything changed, saves
 * and restores the date and custom parameter widgets, and manages a pager of photos. Picked or
 * captured photos are downscaled and size-checked before being shown. When saving, the photos are
 * uploaded one at a time by uploadMedia. After the last one, unreferenced media is deleted on
 * edits, a rating prompt may appear, and the activity finishes with the entry as its result.
 * Progress drives the busy state, which disables the whole form while a call runs.
 */
package com.valleria.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.canhub.cropper.CropImage
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.activities.PermissionActivity
import com.valleria.content.api.Entry
import com.valleria.content.api.MediaObject
import com.valleria.content.api.SportOrWellnessParam
import com.valleria.content.api.SportOrWellnessParamValue
import com.valleria.content.api.UpdateNotifier
import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.WellnessParam
import com.valleria.content.api.WellnessParamOption
import com.valleria.content.api.rest.ParcelFDRequestBody
import com.valleria.databinding.EditEntryHeaderTextBinding
import com.valleria.rx.Progress
import com.valleria.utilities.AppRatingHelper
import com.valleria.utilities.Collections
import com.valleria.utilities.FileSystemHelpers
import com.valleria.utilities.ImageTools
import com.valleria.utilities.Log
import com.valleria.utilities.Tools
import com.valleria.utilities.getPickImageIntent
import com.valleria.widgets.EditEntryInputField
import com.valleria.widgets.EditEntrySwitchView
import com.valleria.widgets.EditableMediaPagerAdapter
import com.valleria.widgets.getInflater
import com.valleria.widgets.toVisibility
import org.joda.time.LocalDate
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.subscriptions.CompositeSubscription

/**
 * A blank title falls back to the trimmed default, and the notes follow on a new line only when
 * there is a title. For example, " Run " and "fast" give "Run\nfast". A null title with notes
 * "fast" gives "fast", and a title of "  " with default "Walk" and null notes gives "Walk\n".
 */
fun createEntryNotes(title: String?, notes: String?, defaultTitle: String = ""): String? {
    val combinedTitle: String = title?.trim().takeIf { !it.isNullOrEmpty() } ?: defaultTitle.trim()
    val combinedNotes = notes?.trim() ?: ""
    return when {
        combinedTitle.isEmpty() -> combinedNotes
        else -> "$combinedTitle\n$combinedNotes"
    }
}

/**
 * Binds the switch with the private-entry label, its explanation text and the alert colour.
 */
fun setPrivacy(switchView: EditEntrySwitchView, isPrivate: Boolean) {
    switchView.bind(
            R.string.private_entry,
            isPrivate,
            R.string.private_entry_explained,
            R.color.alert_color
    )
}

abstract class EntryCreateOrEditFragment : Fragment() {
    protected lateinit var api: ValleRiaAPI2

    /**
     * Null until a date is picked or restored. buildDateString then falls back to today.
     */
    internal var date: LocalDate? = null
    protected var swipeRefreshLayout: SwipeRefreshLayout? = null
    protected var mediaPager: ViewPager? = null
    protected var menuSave: MenuItem? = null
    protected var saveButton: Button? = null
    /**
     * The busy-state callbacks that Progress calls around each tracked operation.
     */
    protected var progress = Progress(::showProgress, ::dismissProgress)
    protected var mediaPagerAdapter: EditableMediaPagerAdapter? = null
    /**
     * Set by text edits, clicks, photo changes and date picks, but only while the fragment is
     * resumed for the text and click observers.
     */
    protected var dataChanged = false
    protected var subscriptions: CompositeSubscription = CompositeSubscription()

    companion object {
        private val TAG = EntryCreateOrEditFragment::class.java
        const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
        const val ENTRY_EXTRA = "EntryExtra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = ValleRiaAPI2.get(requireActivity().application)
        mediaPagerAdapter = EditableMediaPagerAdapter(activity)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        saveButton = view.findViewById(R.id.button_save)

        swipeRefreshLayout = view.findViewById<View>(R.id.swipe_layout) as SwipeRefreshLayout

        // The swipe layout is never pulled by the user; it only shows the refresh spinner while
        // progress is running.
        swipeRefreshLayout!!.isEnabled = false

        mediaPager = view.findViewById<View>(R.id.media_pager) as? ViewPager
        mediaPager?.adapter = mediaPagerAdapter

        // Only the date is restored here. Custom parameters are restored by subclasses through
        // refreshCustomParamsFromSavedInstanceState.
        if (savedInstanceState != null) {
            date = savedInstanceState.getSerializable("date") as LocalDate?
        }

        saveButton?.setOnClickListener { saveEntry() }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The toolbar save action is added only when the layout has no save button of its own, so
        // the two never both appear.
        if (saveButton == null) {
            inflater.inflate(R.menu.entry_edit, menu)
            menuSave = menu.findItem(R.id.menu_send)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_send) {
            Log.i(TAG, "User clicked save")

            saveEntry()

            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A URI with no MediaObject is a local photo that has not been uploaded yet, so it is dropped
     * outright. An uploaded photo is only marked deleted. The callback given to the adapter clears
     * that mark, and the callback handed on after clearing routes back here, so the photo can be
     * deleted again.
     */
    protected fun removePhotoByUri(uri: Uri?) {
        dataChanged = true

        if (mediaPagerAdapter!!.getMediaObjectByUri(uri) == null) {
            mediaPagerAdapter!!.removeByUri(mediaPager, uri)
        } else {
            mediaPagerAdapter!!.updateDeletedStateByUri(mediaPager, uri, true, { _ ->
                mediaPagerAdapter!!.updateDeletedStateByUri(mediaPager, uri, false, { uri -> removePhotoByUri(uri) })
            })
        }

        // The pager is hidden once it holds no items.
        mediaPager!!.visibility = if (mediaPagerAdapter!!.count == 0) View.GONE else View.VISIBLE
    }

    abstract val isEdited: Boolean

    protected abstract fun propagateDateToUI()

    protected fun entryCreationCancelled() {
        requireActivity().setResult(Activity.RESULT_CANCELED)
        requireActivity().finish()
    }

    abstract fun saveEntry()

    protected fun finishActivityWithResult(entry: Entry) {
        // An error from api.me() skips the rating and finishes directly; otherwise endOperation
        // runs from the rating helper's callback. A null user throws.
        subscriptions.add(api.me()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { user ->
                    AppRatingHelper.Companion.showRating(requireActivity(), user!!, Action0 {
                        endOperation(entry)
                    })
                }, Action1 { _ -> endOperation(entry) }))
    }

    internal fun endOperation(createdEntry: Entry) {
        // If the fragment is already detached, there is no activity and the result is silently
        // skipped.
        getActivity()?.let { activity ->
            val resultIntent = Intent()
            resultIntent.putExtra(ENTRY_EXTRA, createdEntry as Parcelable)
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        }
    }

    /**
     * Reads back what storeCustomParameters wrote, using the same "param_" keys. The stored
     * value's type must match the widget type, or the cast throws. A missing key leaves the widget
     * as it is.
     */
    protected fun refreshCustomParamsFromSavedInstanceState(paramViews: Map<String, View>, savedInstanceState: Bundle) {
        for ((key, value) in paramViews) {
            val paramState = savedInstanceState.get(makeParamBundleKey(key))

            if (paramState != null) {
                if (value is RadioGroup) {
                    value.check(paramState as Int)
                } else if (value is SwitchMaterial) {
                    value.isChecked = paramState as Boolean
                } else if (value is EditText) {
                    value.setText(paramState as String)
                }
            }
        }
    }

    private fun makeParamBundleKey(key: String): String {
        return "param_$key"
    }

    protected fun checkCameraPermissions() {
        PermissionActivity.launchCameraPermission(this)
    }

    protected fun showPhotoChooser(requestCode: Int) {
        val intent = getPickImageIntent(requireContext(), getString(R.string.add_photo))

        // The helper may return null, and then no chooser is shown.
        if (intent != null) {
            startActivityForResult(intent, requestCode)
        }
    }

    protected fun showExistingPhotos(entry: Entry) {
        for (mediaObject in entry.media) {
            // The "{size}" placeholder in the URL is filled with 192 to load a small thumbnail.
            // Passing the MediaObject marks the photo as already uploaded, so uploadMedia skips
            // it.
            addMediaUri(Uri.parse(mediaObject.imageUrl.replace("{size}", "192", false)), mediaObject)
        }
    }

    override fun onResume() {
        super.onResume()
        // Watchers are added on resume and removed on pause, so each EditText holds
        // textChangeObserver once per resumed period.
        addTextListeners()
    }

    override fun onPause() {
        removeTextListeners()
        super.onPause()
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }

    /**
     * Adds the text change observer to every EditText view in the UI
     */
    private fun addTextListeners() {
        (view as? ViewGroup)?.let {
            setTextListeners(it, false)
        }
    }

    private fun removeTextListeners() {
        (view as? ViewGroup)?.let {
            setTextListeners(it, true)
        }
    }

    /**
     * Walks the view tree depth-first, so EditTexts nested at any level are covered.
     */
    private fun setTextListeners(viewGroup: ViewGroup, remove: Boolean) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)

            if (child is EditText) {
                if (remove) {
                    child.removeTextChangedListener(textChangeObserver)
                } else {
                    child.addTextChangedListener(textChangeObserver)
                }
            } else if (child is ViewGroup) {
                setTextListeners(child, remove)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // dataChanged is stored here, but this base restores only the date.
        outState.putSerializable("date", date)
        outState.putBoolean("dataChanged", dataChanged)

        super.onSaveInstanceState(outState)
    }

    protected fun buildDateString(): String {
        return buildDateString(date ?: LocalDate.now())
    }

    protected fun buildDateString(dateTime: LocalDate): String {
        return Tools.toLongDayOfWeekAndShortDateString(context, dateTime)
    }

    /**
     * Lets the subclass redraw the date before the form is marked as changed. Passing null makes
     * buildDateString show today.
     */
    internal fun dateSelected(dt: LocalDate?) {
        date = dt
        propagateDateToUI()

        dataChanged = true
    }

    protected var textChangeObserver: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Text set while the fragment is not resumed, such as during state restore or the
            // initial fill, does not count as a user change.
            if (isResumed) {
                dataChanged = true
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    protected val otherEditChangeObserver = View.OnClickListener {
        if (isResumed) {
            dataChanged = true
        }
    }

    /**
     * Keys follow makeParamBundleKey. A RadioGroup stores its checked id, which is -1 when nothing
     * is checked, and widgets of other types are skipped.
     */
    protected fun storeCustomParameters(bundle: Bundle, paramViews: Map<String, View>) {
        for ((key, value) in paramViews) {
            val paramBundleKey = makeParamBundleKey(key)

            if (value is RadioGroup) {
                bundle.putInt(paramBundleKey, value.checkedRadioButtonId)
            } else if (value is SwitchMaterial) {
                bundle.putBoolean(paramBundleKey, value.isChecked)
            } else if (value is EditText) {
                bundle.putString(paramBundleKey, value.text.toString())
            }
        }
    }

    protected fun handleSelectPhotosResult(data: Intent?) {
        dataChanged = true
        val imageUris = ArrayList<Uri>()

        // Null data, or a result with neither a data uri nor clip data, is treated as a camera
        // capture, whose output uri comes from CropImage.
        if (data != null && (data.data != null || data.clipData != null)) {
            // A single data URI wins over clip data. Otherwise each clip item is taken in order,
            // which is how multiple picks arrive.
            if (data.data != null) {
                imageUris.add(data.data!!)
            } else if (data.clipData != null) {
                val clipData = data.clipData

                for (i in 0 until clipData!!.itemCount) {
                    val item = clipData.getItemAt(i)
                    imageUris.add(item.uri)
                }
            }
        } else {
            // No picked image, so the photo was taken with the camera
            imageUris.add(CropImage.getCaptureImageOutputUriContent(requireContext()))
        }

        downscaleImages(imageUris, Action1 { downscaledUris -> filterAndAddNewPhotos(downscaledUris) })
    }

    /**
     * Completion is counted rather than ordered, so onComplete fires once the number of results
     * equals the input count. The URIs are in the order the callbacks arrive, and an empty input
     * list never calls onComplete.
     */
    private fun downscaleImages(uris: List<Uri>, onComplete: Action1<List<Uri>>) {
        val downscaledUris = ArrayList<Uri>()

        Collections.each(uris, {
            // Downscale to at most 1920 pixels
            ImageTools.downscaleImage(activity, it, 1920, {
                downscaledUris.add(it)

                if (downscaledUris.size == uris.size) {
                    onComplete.call(downscaledUris)
                }
            })
        })
    }

    /**
     * Oversized files are left out and the rest are still added. One dialog then reports the
     * failure for all of them together.
     */
    private fun filterAndAddNewPhotos(uris: List<Uri>) {
        var errorOccured = false

        Collections.each(uris, {
            // Upload limit of 10 MB
            if (!FileSystemHelpers.isFileSizeBelowLimit(activity, it, 10485760)) {
                errorOccured = true
            } else {
                addMediaUri(it, null)
            }
        })

        mediaPager!!.visibility = (mediaPagerAdapter!!.count != 0).toVisibility()

        if (errorOccured) {
            AlertDialog.Builder(activity)
                    .setTitle(R.string.add_photo)
                    .setMessage(getString(R.string.file_size_limit_exceeded, ValleRiaAPI2.FILE_SIZE_LIMIT_MB))
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show()
        }
    }

    private fun addMediaUri(uri: Uri, mediaObject: MediaObject?) {
        mediaPagerAdapter!!.addMediaUri(mediaPager, uri, { removePhotoByUri(it) }, mediaObject)
    }

    protected fun shouldShowMediaPager(): Boolean {
        return mediaPagerAdapter!!.count > 0
    }

    protected fun convertDpToPixels(dp: Int): Int {
        return Tools.convertDpToPixels(activity, dp)
    }

    /**
     * Public entry point that uses the fragment's activity as the context for the new view. The
     * view is added to the parent before it is returned.
     */
    protected fun <T : View> createWidget(parent: LinearLayout, newFunc: Func1<Context, T>, layoutParams: ViewGroup.LayoutParams?): T {
        return createWidget(parent, newFunc, layoutParams, activity)
    }

    private fun <T : View> createWidget(parent: ViewGroup, newFunc: Func1<Context, T>, layoutParams: ViewGroup.LayoutParams?, context: Context?): T {
        val newView = newFunc.call(context)!!
        newView.layoutParams = layoutParams

        parent.addView(newView)

        return newView
    }

    protected fun createHeaderTextViewWidget(parent: ViewGroup, text: String?): TextView {
        // Inflated directly into the parent, because the third argument attaches it. The binding's
        // root is the TextView itself.
        val binding = EditEntryHeaderTextBinding.inflate(requireContext().getInflater(), parent, true)
        val textView = binding.root

        textView.text = text

        return textView
    }

    protected fun createTextViewWidget(parent: LinearLayout, width: Int, height: Int, text: String?): TextView {
        return createTextViewWidget(parent, LinearLayout.LayoutParams(width, height), text)
    }

    protected fun createTextViewWidget(parent: LinearLayout, layoutParams: ViewGroup.LayoutParams?, text: String?): TextView {
        // setTextAppearance(int) exists only from API 23, so older devices keep the default text
        // style.
        val textView = createWidget(parent, { context -> TextView(context) }, layoutParams)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.Text_Body1_Secondary_Dark)
        }

        textView.text = text

        return textView
    }

    protected fun createEditTextWidget(parent: LinearLayout, width: Int, height: Int): EditText {
        // The ContextThemeWrapper applies the FormEdit style to the new EditText. Its size is set
        // through plain ViewGroup.LayoutParams.
        val editText: EditText = createWidget(parent, { context -> EditText(context) }, width, height, ContextThemeWrapper(activity, R.style.FormEdit))

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setTextAppearance(R.style.Text_Body1_Primary_Dark)
        }

        return editText;
    }

    /**
     * The caller decides where the field goes through addViewAction, and the field is attached
     * before it is returned.
     */
    protected fun createEditTextWidget(title: String, value: String?, inputType: Int? = null, addViewAction: (View) -> Unit): EditEntryInputField {
        val editText = EditEntryInputField(requireContext())
        editText.bind(title, value, inputType)
        addViewAction(editText)
        return editText
    }

    /**
     * The caller places the switch through addViewAction, and the title uses the secondary text
     * colour.
     */
    protected fun createSwitchWidget(title: String, isChecked: Boolean, addViewAction: (View) -> Unit): EditEntrySwitchView {
        val switchView = EditEntrySwitchView(requireContext())
        switchView.bind(title, isChecked, titleColorInt = R.color.text_secondary_dark)
        addViewAction(switchView)
        return switchView
    }

    protected fun <T : View> createWidget(parent: ViewGroup, newFunc: Func1<Context, T>, width: Int, height: Int): T {
        return createWidget(parent, newFunc, width, height, activity)
    }

    private fun <T : View> createWidget(parent: ViewGroup, newFunc: Func1<Context, T>, width: Int, height: Int, context: Context?): T {
        return createWidget(parent, newFunc, ViewGroup.LayoutParams(width, height), context)
    }

    /**
     * Must match the key that subclasses use to register each checkbox option's switch in
     * paramViews. For example, key "mood" with option id 7 gives "mood_7".
     */
    private fun getKeyForOption(wellnessParam: WellnessParam, paramOption: WellnessParamOption): String {
        return wellnessParam.key + "_" + paramOption.id
    }

    /**
     * Turns each param's widget into a value through instantiateValue, and a param with no usable
     * widget or no selection is dropped. Checkbox params and RadioGroup widgets are cast to
     * WellnessParam, so these must be wellness params. A null params list yields an empty list.
     */
    protected fun <T : SportOrWellnessParam, S : SportOrWellnessParamValue> buildParamValuesFromUIData(paramViews: Map<String, View>, params: List<T>?, instantiateValue: Func2<T, Any, S>): List<S> {
        return if (params != null) {
            params
                    .map { param ->
                        val paramWidget = paramViews[param.key]

                        // Checkbox params have no widget of their own. Each option has a switch,
                        // and the ids of the checked ones are collected. For example, with options
                        // 5 and 7 and only "mood_7" checked, the value gets [7].
                        if (param.valueType == "checkbox") {
                            val paramOptions = ArrayList<Long>()

                            val wellnessParam = param as WellnessParam

                            for (paramOption in wellnessParam.options) {
                                val paramOptionWidget = paramViews[getKeyForOption(wellnessParam, paramOption)]

                                if (paramOptionWidget is SwitchMaterial) {
                                    val isOptionChecked = paramOptionWidget.isChecked

                                    if (isOptionChecked) {
                                        paramOptions.add(paramOption.id)
                                    }
                                }
                            }

                            instantiateValue.call(param, paramOptions.toTypedArray())
                        }
                        else if (paramWidget is RadioGroup) {
                            val wellnessParam = param as WellnessParam
                            val checkedIndex = paramWidget.checkedRadioButtonId

                            // The checked radio-button id is used directly as a position in the
                            // options list. Any id outside 0 until the options size, including -1
                            // for no selection, yields null, and that param is dropped.
                            if (checkedIndex >= 0 && checkedIndex < wellnessParam.options.size) {
                                val checkedOption = wellnessParam.options[checkedIndex]

                                instantiateValue.call(param, checkedOption.id)
                            }
                            else {
                                null
                            }
                        }
                        else if (paramWidget is SwitchMaterial) {
                            instantiateValue.call(param, paramWidget.isChecked)
                        }
                        else if (paramWidget is EditText) {
                            instantiateValue.call(param, paramWidget.text.toString())
                        }
                        else {
                            null
                        }
                    }
                    .filterNotNull()
                    .toList()
        }
        else {
            emptyList()
        }
    }

    /**
     * Uploads the pager's photos one at a time by recursing on imageIndex, and each upload's
     * success starts the next. For example, with three items where item 1 already has a
     * MediaObject, item 0 is uploaded, item 1 is skipped, item 2 is uploaded, and index 3
     * finishes. A failure re-enables saving and stops the chain. Items already uploaded keep their
     * MediaObject, so a retry skips them.
     */
    protected fun uploadMedia(entry: Entry, imageIndex: Int, newEntry: Boolean) {
        disableSaveButton()

        if (mediaPagerAdapter!!.count <= imageIndex) {
            //We've uploaded all media, now finish up
            mediaUploadsFinished(entry, newEntry)
        } else {
            val existingMediaObject = mediaPagerAdapter!!.getMediaObject(imageIndex)

            if (existingMediaObject != null || mediaPagerAdapter!!.getUri(imageIndex, true) == null) {
                //Photo is already uploaded or has nothing to upload, move on to next one
                uploadMedia(entry, imageIndex + 1, newEntry)
            } else {
                val body: ParcelFDRequestBody

                // If the file cannot be opened, the chain stops here and saving is enabled again.
                try {
                    body = FileSystemHelpers.openUriForUpload(activity, mediaPagerAdapter!!.getUri(imageIndex, false))
                } catch (e: Exception) {
                    enableSaveButton()
                    HeiaLoadingSupport.handleException(activity, e)
                    return
                }

                // The file descriptor is closed when the upload completes, fails or is
                // unsubscribed.
                val uploadObservable = api.createMedia(entry.mediaClass, entry.id, body, "").doOnTerminate {
                    try {
                        body.parcelFileDescriptor?.close()
                    } catch (ex: Exception) {
                    }
                }.doOnUnsubscribe {
                    try {
                        body.parcelFileDescriptor?.close()
                    } catch (ex: Exception) {
                    }
                }

                subscriptions.add(progress.startOne(uploadObservable, "upload" + imageIndex)
                        .subscribe(Action1 { mediaObject -> onMediaUploaded(entry, mediaObject, imageIndex, newEntry) },
                                Action1 { throwable ->
                                    enableSaveButton()
                                    HeiaLoadingSupport.handleException(activity, throwable)
                                }))
            }
        }
    }

    private fun onMediaUploaded(entry: Entry, mediaObject: MediaObject, imageIndex: Int, newEntry: Boolean) {
        Log.d(TAG, "Successfully uploaded photo $imageIndex")
        // Storing the MediaObject on the pager item keeps it in the adapter, so
        // mediaUploadsFinished does not delete it and a later retry does not upload it again.
        mediaPagerAdapter!!.setMediaObject(imageIndex, mediaObject)
        entry.media.add(mediaObject)

        uploadMedia(entry, imageIndex + 1, newEntry)
    }

    /**
     * On edits, any media on the entry that the pager no longer references is deleted on the
     * server. These delete calls are not added to subscriptions, and a failure is only logged. The
     * objects are collected first and then removed from entry.media, so the list is not changed
     * while it is being iterated.
     */
    protected open fun mediaUploadsFinished(entry: Entry, newEntry: Boolean) {
        if (!newEntry) {
            val objectsToRemove = ArrayList<MediaObject>()

            for (existingObject in entry.media) {
                if (!mediaPagerAdapter!!.mediaObjectExists(existingObject)) {
                    objectsToRemove.add(existingObject)

                    Log.d(TAG, "Deleting unreferenced media object " + existingObject.id)

                    api.deleteMedia(existingObject.id).subscribe(Action1 {
                        UpdateNotifier.notify(entry.updateType)
                    }, Action1 { throwable ->
                        Log.w(TAG, "Failed to delete media " + existingObject.id, throwable)
                    })
                }
            }

            for (objectToRemove in objectsToRemove) {
                entry.media.remove(objectToRemove)
            }
        }

        // The update notification is sent only when the entry ends up with media.
        if (entry.media.size > 0) {
            UpdateNotifier.notify(entry.updateType)
        }

        finishActivityWithResult(entry)
    }

    /**
     * Does nothing once the view is gone. Otherwise it shows the spinner, disables every view in
     * the form and hides the keyboard.
     */
    protected fun showProgress() {
        view?.let { view ->
            Tools.setRefreshing(swipeRefreshLayout, true)

            swipeRefreshLayout!!.isEnabled = false
            setAllEnabled(view, false)

            Tools.hideKeyboard(activity)
        }
    }

    protected fun dismissProgress() {
        view?.let {
            Tools.setRefreshing(swipeRefreshLayout, false)
            setAllEnabled(it, true)
            // The swipe layout stays disabled even after progress ends, so it can never be pulled.
            swipeRefreshLayout?.isEnabled = false
        }
    }

    protected fun enableSaveButton() {
        // The button itself is enabled again by dismissProgress, whose setAllEnabled pass covers
        // the whole view tree. This method only restores the button's normal background.
        dismissProgress()

        saveButton?.setBackgroundResource(R.drawable.survey_action_button)
    }

    protected fun disableSaveButton(showProgress: Boolean = true) {
        // Pass false to grey out and disable the button without the spinner and without disabling
        // the rest of the form.
        if (showProgress) {
            showProgress()
        }

        saveButton?.setBackgroundResource(R.drawable.survey_action_button_disabled)
        saveButton?.isEnabled = false
    }

    /**
     * Recursive over the view tree, and it sets the flag on each ViewGroup as well as on its leaf
     * views.
     */
    private fun setAllEnabled(view: View?, enabled: Boolean) {
        if (view == null) {
            return
        }

        view.isEnabled = enabled

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setAllEnabled(view.getChildAt(i), enabled)
            }
        }
    }
}
