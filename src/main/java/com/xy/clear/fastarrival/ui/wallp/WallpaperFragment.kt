/*
 * Shows a horizontal strip of wallpaper categories above a two-column grid of image URLs from the
 * selected category, all taken from a fixed in-memory list that the constructor fills. initView
 * sets up both lists and their adapters, then calls toRefreshGetData. When a connection is
 * available, that method shows the list area and calls getDataList, which picks a default category
 * and fills the grid; otherwise it shows the no-network panel. Tapping a category moves the one
 * selected flag and swaps the grid's contents, and tapping an image opens WallpaperListActivity
 * with that URL. The adapters are lateinit, so getDataList may only run after initView has created
 * them.
 */
package com.xy.clear.fastarrival.ui.wallp

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL

import com.xy.clear.fastarrival.util.guard
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDFragment
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.isInternetAvailable

class WallpaperFragment : BaseSDFragment() {

    /**
     * Category beans, filled once by the init block in a fixed order with every isSelect set to
     * false; getDataList hands this list to the category strip.
     */
    private val dataList = mutableListOf<WallPaperBean>()
    /**
     * Assigned in initView; reading either adapter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vTopAdapter: VTopAdapter
    private lateinit var wallAdapter: WallpaperAdapter

    /**
     * Ensures a category is selected and shows its images. Example: on the first call all six
     * flags are false, so index 0 becomes selected and the grid receives its 10 URLs. On a later
     * retry, a category the user already picked stays selected.
     */
    private fun getDataList() {
        vTopAdapter.setNewInstance(dataList)
        // The non-null assertion throws if any bean's isSelect is null; the init block sets every
        // flag to false, so this holds for the built-in data.
        if (dataList.none { it.isSelect!! } && dataList.isNotEmpty()) {
            dataList[0].isSelect = true
        }
        // Only an empty list makes firstOrNull return null, and the grid is then given null
        // instead of a list.
        wallAdapter.setNewInstance(dataList.firstOrNull { it.isSelect!! }?.wallpapers)
    }

    /**
     * tips is true only for the retry button, so the first load on entering the screen fails
     * silently while an offline retry shows a toast.
     */
    private fun toRefreshGetData(tips: Boolean = false) {
        if (isInternetAvailable()) {
            // ll_rec is looked up with a safe call, but ll_no_network is not, so the layout must
            // contain ll_no_network.
            requireView().findViewById<LinearLayout>(R.id.ll_rec)?.visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            getDataList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_rec)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            if (tips) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun getData() {
    }

    override fun initData() {
    }

    override fun setLayoutResId() = R.layout.fragment_wallpaper

    /**
     * The steps run in order: status-bar padding, category strip, image grid, the first refresh,
     * then the retry listener. Both adapters have to exist before toRefreshGetData reaches
     * getDataList.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_wallpaper_top)
        )

        requireView().findViewById<RecyclerView>(R.id.rcv_sub).apply {
            layoutManager = LinearLayoutManager(requireContext(), HORIZONTAL, false)
        }
        vTopAdapter = VTopAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub).adapter = vTopAdapter
        vTopAdapter.setOnItemClickListener { adapter, _, position ->
            // The category switch itself runs outside the gate; the gate only gets an empty action
            requireActivity().guard { }
            // This local shadows the field and is read through the adapter's own data, so the flag
            // changes below act on the list the strip displays.
            val dataList = adapter.data as MutableList<WallPaperBean>
            // Tapping the category that is already selected does nothing, which keeps the grid's
            // current scroll position.
            if (dataList[position].isSelect == true) return@setOnItemClickListener
            // Clearing every flag before setting one keeps exactly one category selected. Example:
            // with index 0 selected, tapping index 2 sets 0 to false and 2 to true.
            dataList.forEach {
                it.isSelect = false
            }
            dataList[position].isSelect = true
            // A full refresh redraws every chip, since at least two items changed their selected
            // state.
            adapter.notifyDataSetChanged()
            wallAdapter.setNewInstance(dataList[position].wallpapers)
            // Without this, the grid would keep the old category's scroll offset after its
            // contents are replaced.
            requireView().findViewById<RecyclerView>(R.id.rcv_video).scrollToPosition(0)
        }

        requireView().findViewById<RecyclerView>(R.id.rcv_video).apply {
            layoutManager =
                GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
        }
        wallAdapter = WallpaperAdapter()
        // Inflated with no parent and set as the adapter's footer, so it appears after the last
        // image.
        val footView = View.inflate(requireContext(), R.layout.item_wallpaper_footer, null)
        wallAdapter.setFooterView(footView)
        requireView().findViewById<RecyclerView>(R.id.rcv_video).adapter = wallAdapter
        // The grid's data are the URL strings of the selected category, so the tapped item is cast
        // to String and passed to the list screen.
        wallAdapter.setOnItemClickListener { adapter, _, position ->
            requireActivity().guard {
                WallpaperListActivity.actionStart(
                    requireActivity(),
                    adapter.data[position] as String
                )
            }
        }

        toRefreshGetData()
        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_try_again),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // Passing true makes a failed retry show the check-your-network toast.
                    toRefreshGetData(true)
                }
            })
    }


    /**
     * Runs when the fragment is constructed, before any view exists, so dataList is complete by
     * the time initView calls getDataList. One bean variable is reused, but each category gets a
     * new bean and its own URL list. The six categories hold 10, 10, 9, 10, 10 and 7 URLs.
     */
    init {
        var bean = WallPaperBean()
        bean.title = "城市村庄"
        bean.isSelect = false
        val wallpapers = mutableListOf<String>()
        wallpapers.add("https://images.example/sgldx/cscz/141.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/168.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/176.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/177.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/182.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/185.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/189.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/190.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/191.jpg")
        wallpapers.add("https://images.example/sgldx/cscz/200.jpg")
        bean.wallpapers = wallpapers
        dataList.add(bean)

        bean = WallPaperBean()
        bean.title = "动物壁纸"
        bean.isSelect = false
        val wallpapers1 = mutableListOf<String>()
        wallpapers1.add("https://images.example/sgldx/dwbz/106.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/115.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/123.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/133.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/153.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/160.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/165.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/166.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/173.jpg")
        wallpapers1.add("https://images.example/sgldx/dwbz/198.jpg")
        bean.wallpapers = wallpapers1
        dataList.add(bean)

        bean = WallPaperBean()
        bean.title = "其他壁纸"
        bean.isSelect = false
        val wallpapers2 = mutableListOf<String>()
        wallpapers2.add("https://images.example/sgldx/qtbz/142.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/143.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/163.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/171.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/174.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/181.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/183.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/184.jpg")
        wallpapers2.add("https://images.example/sgldx/qtbz/192.jpg")
        bean.wallpapers = wallpapers2
        dataList.add(bean)

        bean = WallPaperBean()
        bean.title = "清新花卉"
        bean.isSelect = false
        val wallpapers3 = mutableListOf<String>()
        wallpapers3.add("https://images.example/sgldx/qxhh/122.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/128.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/145.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/146.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/151.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/155.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/159.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/161.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/162.jpg")
        wallpapers3.add("https://images.example/sgldx/qxhh/183.jpg")
        bean.wallpapers = wallpapers3
        dataList.add(bean)

        bean = WallPaperBean()
        bean.title = "柔和护眼"
        bean.isSelect = false
        val wallpapers4 = mutableListOf<String>()
        wallpapers4.add("https://images.example/sgldx/rhhy/105.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/109.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/120.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/129.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/140.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/147.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/157.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/167.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/188.jpg")
        wallpapers4.add("https://images.example/sgldx/rhhy/196.jpg")
        bean.wallpapers = wallpapers4
        dataList.add(bean)

        bean = WallPaperBean()
        bean.title = "自然风光"
        bean.isSelect = false
        val wallpapers5 = mutableListOf<String>()
        wallpapers5.add("https://images.example/sgldx/zrfg/136.jpg")
        wallpapers5.add("https://images.example/sgldx/zrfg/138.jpg")
        wallpapers5.add("https://images.example/sgldx/zrfg/152.jpg")
        wallpapers5.add("https://images.example/sgldx/zrfg/193.jpg")
        wallpapers5.add("https://images.example/sgldx/zrfg/195.jpg")
        wallpapers5.add("https://images.example/sgldx/zrfg/197.jpg")
        wallpapers5.add("https://images.example/sgldx/zrfg/199.jpg")
        bean.wallpapers = wallpapers5
        dataList.add(bean)
    }
}
