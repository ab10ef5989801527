/*
 * Supplies ViewPager pages that each show one ImageItem in a zoomable image view. instantiateItem
 * inflates a page layout, sets up the image view and starts loading the item's image source into
 * it. It then adds the page to the container and returns that same view as the page key.
 * isViewFromObject and destroyItem rely on that key. setImagesItemList replaces the backing list,
 * and getCount reads its size on each call.
 */
package chat.imageviewer

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import res.LayoutRes
import res.ViewIds
import imaging.ImageLoader
import zk.ImageItem

class ImagePagerAdapter(
    private val activity: Activity,
    private var imagesItemList: List<ImageItem>
) : PagerAdapter() {

    var layoutInflater: LayoutInflater? = null

    override fun getCount(): Int {
        return imagesItemList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works only because instantiateItem returns the inflated page view
        // itself as the key.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast needs the page's root view to be a LinearLayout, or it throws
        // ClassCastException.
        container.removeView(`object` as LinearLayout)
    }

    override fun setPrimaryItem(container: ViewGroup,position: Int,`object`: Any) {
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val temView = layoutInflater?.inflate(LayoutRes.imagePagerItem, container, false)
        val imageView = temView?.findViewById<View>(ViewIds.zoomableImage) as ZoomableImageView?
        imageView?.scaleType = ImageView.ScaleType.MATRIX
        imageView?.resetZoom()
        // The pager passes positions in the range 0 until getCount(), so this index stays within
        // the current list.
        val imageItem = imagesItemList[position]
        if (imageView != null) {
            ImageLoader.loadImage(imageView, imageItem.imageSource())
        }
        container.addView(temView)
        // The not-null assertion throws if inflation produced no view.
        return temView!!
    }

    fun setImagesItemList(messagesList: List<ImageItem>) {
        imagesItemList = messagesList
    }
}
