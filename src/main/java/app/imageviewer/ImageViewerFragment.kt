/*
 * Shows chat images in a full-screen pager and keeps a toolbar title, subtitle and menu in step
 * with the page on screen. After the view is created, the host chat toolbar is hidden and the rest
 * of the setup waits for a toolbar post. That setup reads the arguments, collects the
 * activity-scoped view model's item list into the adapter and jumps to the page whose id matches
 * the requested message. Page changes overwrite the shared current-image fields, which the share
 * and save actions then read. onResume and onPause register and unregister a local broadcast
 * receiver that toggles the toolbar, and they swap window flags and the host toolbar;
 * waitingForPermission keeps a permission dialog from triggering that restore.
 */
package app.imageviewer

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import app.R
import app.base.BaseFragment
import app.files.FileUtils
import app.utils.SystemUiUtils
import app.utils.TimeUtils
import app.utils.ToolbarUtils

import chat.imageviewer.ImagePagerAdapter

import com.zoho.livechat.android.modules.messages.ui.ImageViewerViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.ImagePager
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.ToastUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ImageViewerFragment : BaseFragment() {
    private lateinit var toolbar: Toolbar
    private lateinit var imagePager: ImagePager
    private lateinit var adapter: ImagePagerAdapter
    private lateinit var viewModel: ImageViewerViewModel
    /**
     * The fields below describe the image now on screen: arguments fill them first, and
     * PageChangeListener overwrites them on each page selection.
     */
    private var chatId = ""
    private var displayName :String?= ""
    private var messageId = ""
    private var fileName = ""
    private var mimeType = ""
    /**
     * Set when a list arrives with a matching id and on each page selection; onPermissionResult
     * saves this file rather than reading the pager again.
     */
    private var imageFile: File? = null
    private var timestamp = 0L
    /**
     * Created once per fragment instance, so the object unregistered in onPause is the same one
     * registered in onResume.
     */
    private var visibilityReceiver: BroadcastReceiver? = null
    private var waitingForPermission = false

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the item list is shared with anything else in that activity
        // using this view model and outlives the fragment's view.
        viewModel = ViewModelProvider(requireActivity())[ImageViewerViewModel::class.java]
        // Lets content draw into a display cutout on the short edges; onDestroy sets the mode back
        // to DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.also { window ->
                window.attributes = activity?.window?.attributes?.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
        if(visibilityReceiver==null){
            visibilityReceiver = createVisibilityReceiver()
        }
        imagePager = view.findViewById(R.id.siq_imagepager)
        imagePager.setBackgroundColor(Color.BLACK)
        // Hides the host chat toolbar while this viewer is shown; onPause and onResume flip it
        // again.
        if (activity != null) (activity as? ChatActivity)?.setToolbarVisibility(View.GONE)
        toolbar = view.findViewById(R.id.siq_chatimagesview_toolbar)
        // Runs on a later main-thread pass, once the toolbar is attached, so the visible display
        // frame read in setupViews comes from the current window.
        toolbar.post { setupViews() }
    }
    private fun setupViews(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.also { window ->
                window.attributes = activity?.window?.attributes?.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }

            // rect.top is where the visible frame begins below the status bar; with a top of 72 px
            // the toolbar gets a 72 px top margin and clears the bar.
            val rect = Rect()
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            val topOffset = rect.top
            val lp = toolbar.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = topOffset
            toolbar.layoutParams = lp
        }


        if (context != null) {
            val res = requireContext().resources
            toolbar.navigationIcon = ResourcesCompat.getDrawable(res, R.drawable.mobilisten_ic_back, context?.theme)
        }
        toolbar.setNavigationOnClickListener { v -> onNavigationClicked(v) }
        toolbar.inflateMenu(R.menu.mobilisten_menu_image_viewer)
        // Tints the overflow icon white so it stands out on the black pager background.
        if (toolbar.overflowIcon != null) toolbar.overflowIcon?.setColorFilter(PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP))
        toolbar.setOnMenuItemClickListener { item -> onMenuItemClicked(item) }
        // Missing string arguments become empty strings and a missing time becomes 0L; displayName
        // alone may stay null.
        if (arguments != null) {
            chatId = arguments?.getString("chat_id") ?: ""
            messageId = arguments?.getString("message_id") ?: ""
            displayName = arguments?.getString("display_name")

            fileName = arguments?.getString("file_name") ?: ""
            timestamp = arguments?.getLong("time") ?: 0L
            // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and
            // the whole name is looked up. "photo.jpg" gives "jpg", then "image/jpeg"; an unknown
            // extension gives "".
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf(".") + 1)) ?: ""
        }
        viewModel.chatId = chatId
        // Starts empty; the collector below fills it from the view model.
        adapter = ImagePagerAdapter(requireActivity(), listOf())
        imagePager.adapter = adapter
        // Collection is tied to the view lifecycle and ends when the view is destroyed;
        // collectLatest drops work on an older list once a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
                viewModel.items.collectLatest { itemsList ->
                    adapter.setImagesItemList(itemsList)
                    adapter.notifyDataSetChanged()
                    itemsList.let {
                        // messageId also follows page selection, so a later list keeps the user on
                        // the same image if it is still present. If no id matches, the page and
                        // imageFile stay as they were.
                        for (i in itemsList.indices) {
                            if (itemsList[i].imageid == messageId) {
                                imageFile = itemsList[i].file
                                imagePager.setCurrentItem(i, false)
                                break
                            }
                        }
                    }
                }         
        }
        toolbar.title = displayName
        ToolbarUtils.setSubtitle(toolbar, formatRelativeDate(timestamp)+", "+TimeUtils.formatTime(timestamp))
        imagePager.addOnPageChangeListener(PageChangeListener())
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        /**
         * Reads the view model's current list and ignores positions past its end.
         */
        override fun onPageSelected(position: Int) {
            val itemsList = viewModel.items.value
            if (position < itemsList.size) {
                val item = itemsList[position]
                messageId = item.imageid
                fileName = item.fileName?:""
                timestamp = item.time
                mimeType = MimeTypeMap.getFileExtensionFromUrl(fileName)

                // Keeping imageFile on the selected page means a save that waits for permission
                // stores the image being viewed.
                imageFile = item.file
                toolbar.title = item.displayName
                ToolbarUtils.setSubtitle(toolbar, formatRelativeDate(timestamp)+", "+TimeUtils.formatTime(timestamp))
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mobilisten_fragment_image_viewer, container, false)
    }

    private fun onNavigationClicked(v: View) {
        onBackPressed()
    }

    /**
     * Returns false in every branch, so the click is never reported as consumed.
     */
    fun onMenuItemClicked(item :MenuItem):  Boolean {
        val itemsList = viewModel.items.value
        // The file comes from the pager position at click time; it is null when that index is
        // outside the list.
        val downloadFileObject = itemsList.getOrNull(imagePager.currentItem)?.file
        // Keeps the last dot, so "photo.jpg" becomes ".jpg"; a name with no dot is passed whole.
        var fileExtension = fileName
        val dotIndex = fileName.lastIndexOf(".")
        if (fileExtension.contains(".")) {
            fileExtension = fileName.substring(dotIndex)
        }
        if (item.itemId == R.id.action_share) {
            FileUtils.shareFile(requireContext(), fileExtension, null, downloadFileObject)
        } else if (item.itemId == R.id.action_save) {
            // Only below Q is WRITE_EXTERNAL_STORAGE checked at runtime here; from Q on, the save
            // goes ahead at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                    // The permission dialog pauses this fragment; this flag stops onPause from
                    // restoring the chat toolbar and system UI meanwhile. The answer or onResume
                    // resets it.
                    waitingForPermission = true
                    // Launch permission request
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // The save is left to onPermissionResult, which runs once the user answers.
                    return false
                }
            }
            FileUtils.saveFile(requireContext(), null, fileName, downloadFileObject)
        }
        return false
    }

    /**
     * Clears the flag first so the next onPause restores the UI again. Saves using imageFile and
     * fileName, which both follow the selected page.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        waitingForPermission = false
        if (isGranted) {
            FileUtils.saveFile(requireContext(), null, fileName, imageFile)
        } else {
            ToastUtils.showToast(resources.getString(R.string.mobilisten_permission_storagedenied), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Undoes the short-edges cutout mode set in onViewCreated and setupViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.also { window ->
                window.attributes = activity?.window?.attributes?.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            // The !! depends on onViewCreated having created the receiver before the first pause.
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(visibilityReceiver!!)
            // While the permission dialog is up, the viewer's full-screen state is left in place.
            if(!waitingForPermission){
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                (activity as? ChatActivity)?.setToolbarVisibility(View.VISIBLE)
                SystemUiUtils.setSystemUiVisible(activity, true)
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Also cleared here, so the flag cannot stay set if the fragment resumes before the
        // permission callback.
        waitingForPermission = false
        if (activity != null) {
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.P){
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            (activity as? ChatActivity)?.setToolbarVisibility(View.GONE)

            // Listens only while resumed, for local broadcasts with action "201"; each one toggles
            // the toolbar.
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(visibilityReceiver!!, IntentFilter("201"))

        }
    }
    override fun onBackPressed(): Boolean {
         // Pops the back stack at once; false when there is no activity or nothing was popped.
         return activity?.supportFragmentManager?.popBackStackImmediate() ?: false
    }

    /**
     * Changes the given calendar in place to midnight of its day and returns that same object.
     */
    private fun clearTime(calendar: Calendar): Calendar {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    private fun createVisibilityReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            /**
             * A visible toolbar is made INVISIBLE, which keeps its layout space, and system UI is
             * hidden. Otherwise both are shown.
             */
            override fun onReceive(context: Context, intent: Intent) {
                var visibility = View.VISIBLE

                if (toolbar.visibility == View.VISIBLE) {
                    SystemUiUtils.setSystemUiVisible(activity, false)
                    visibility = View.INVISIBLE
                } else SystemUiUtils.setSystemUiVisible(activity, true)

                toolbar.visibility = visibility
            }
        }
    }

    /**
     * After today's midnight gives the "today" string; at or before yesterday's midnight gives a
     * formatted date; anything else gives "yesterday". A timestamp exactly at today's midnight
     * therefore reads as yesterday.
     */
    private fun formatRelativeDate(timestamp: Long): String? {
        val today = clearTime(Calendar.getInstance())
        val yesterday = Calendar.getInstance()
        yesterday.add(Calendar.DAY_OF_YEAR, -1)
        clearTime(yesterday)
        // Reading resources throws when the fragment is detached; runCatching turns that into
        // null, the application context is tried next, and null is returned if neither exists.
        var resources = runCatching { resources }.getOrNull()
        return if (timestamp > today.timeInMillis) {
            resources = resources?: MobilistenInitProvider.applicationContext()?.resources?:return null
            return resources.getString(R.string.mobilisten_today)
        } else if (timestamp <= yesterday.timeInMillis) {
            formatDate(timestamp)
        } else {
            resources = resources?: MobilistenInitProvider.applicationContext()?.resources?:return null
            resources.getString(R.string.mobilisten_yesterday)
        }
    }

    /**
     * Each format call sets yearFormat's internal calendar to the instant it formatted, so YEAR
     * read right after a call gives that instant's year. The same year uses "MMM dd"; any other
     * year adds a two-digit year.
     */
    private fun formatDate(date: Long): String {
        val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())
        yearFormat.format(System.currentTimeMillis())
        val presentYear = yearFormat.calendar[Calendar.YEAR]

        yearFormat.format(date)
        val timestampYear = yearFormat.calendar[Calendar.YEAR]

        val pattern = if (presentYear == timestampYear) {
            "MMM dd"
        } else {
            "MMM dd, yy"
        }

        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.format(date)
    }
}
