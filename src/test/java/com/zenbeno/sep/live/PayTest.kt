/*
 * Robolectric tests of the H5 payment screens. Each test opens a pay activity with string extras
 * and drives it by calling the page's bridge handlers on its BridgeWebView. It then checks the
 * last loaded URL, the activity result, finishing and the next activity. Orders are created on the
 * stub. The stub's paid mark together with the static Alipay and WXPay paid flags decides whether
 * a payment succeeds.
 */
package com.zenbeno.sep.live

import android.app.Activity
import android.content.Intent
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.zenbeno.aep.tyut.Bean.BaseBean.BaseSringDateBean
import com.zenbeno.sep.Activity.LiveBroadcastModule.LiveVideoActivity
import com.zenbeno.sep.Activity.MyMessageModule.ShippingAddressPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.PayPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.SuccessPayPageActivity
import com.zenbeno.sep.Activity.LiveBroadcastModule.WaitPayPageActivity
import com.zenbeno.sep.R
import com.zenbeno.sep.TestServer
import com.zenbeno.sep.aliapi.Alipay
import com.zenbeno.sep.wxapi.WXPay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayTest {
    /**
     * Last BaseSringDateBean received while this test is registered on EventBus.
     */
    private var posted: BaseSringDateBean? = null

    @After
    fun reset() {
        // The flags are set on the classes, not on instances, so they are cleared after every
        // test.
        Alipay.setPaid(false)
        WXPay.setPaid(false)
    }

    @Subscribe
    fun on(e: BaseSringDateBean) { posted = e }

    private inline fun <reified T : Activity> open(vararg extras: Pair<String, String>): T {
        val i = Intent(app, T::class.java)
        for ((k, v) in extras) i.putExtra(k, v)
        return Robolectric.buildActivity(T::class.java, i).setup().get()
    }

    /**
     * Fails unless callFromPage returns true for the named handler; the callback ignores any
     * reply.
     */
    private fun Activity.page(name: String, data: String) =
        assertTrue(v<BridgeWebView>(R.id.activity_jsbridge_bridgewebview).callFromPage(name, data) {})
    private fun Activity.url() = shadowOf(v<BridgeWebView>(R.id.activity_jsbridge_bridgewebview)).lastLoadedUrl
    /**
     * Logs in a new user, orders course 2 through the stub and returns that user's last order
     * number.
     */
    private fun newOrder() = login().let { order("2"); TestServer.stub.lastOrder(it) }
    /**
     * For example, pay("A1", "0") gives {"orderInfo":"order-A1","orderNo":"A1","payType":"0"}.
     */
    private fun pay(no: String, type: String) = """{"orderInfo":"order-$no","orderNo":"$no","payType":"$type"}"""

    @Test
    fun unpaidEndsOnUnpaidPageAndCancelCloses() {
        val no = newOrder()
        val a = open<PayPageActivity>("courseId" to "2")
        // The pay page loads the toPay route with the token and courseId as query parameters.
        assertTrue(a.url().startsWith(TestServer.stub.url() + "#/toPay?token=") && a.url().endsWith("&courseId=2"))
        // No paid flag is set, so paying lands on the unpaid route with the order number and pay
        // type.
        a.page("to_pay", pay(no, "0"))
        assertTrue(a.url().contains("#/unpaid?") && a.url().endsWith("&orderNo=$no&payType=0"))
        a.page("cancel_order", """{"message":"ok"}""")
        // Two seconds of looper time are run before checking that cancelling finished the page.
        idle(2)
        assertTrue(a.isFinishing)
    }

    @Test
    fun addressAndCountdownHandlers() {
        val a = open<PayPageActivity>("courseId" to "2")
        a.page("update_address", "")
        assertEquals(ShippingAddressPageActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.page("add_address", "")
        assertEquals("添加收货地址", shadowOf(a).nextStartedActivity.getStringExtra("title"))
        a.page("countdown_over", "")
        // countdown_over must set result code 101 and finish the page.
        assertEquals(101, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }

    @Test
    fun paidOrderEndsOnSuccessPage() {
        val no = newOrder()
        // Both the stub and the Alipay flag say paid, alongside payType "0" below.
        TestServer.stub.markPaid(no)
        Alipay.setPaid(true)
        val a = open<PayPageActivity>("courseId" to "2")
        a.page("to_pay", pay(no, "0"))
        TestServer.until { a.url().contains("#/paySuccess?") }
        assertTrue(a.url().endsWith("&orderNo=$no"))
        a.page("back_home", "")
        assertEquals(100, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }

    @Test
    fun payAnOpenOrder() {
        val no = newOrder()
        WXPay.setPaid(true)
        // The WXPay flag is set with payType "1", but the stub has not yet marked the order paid,
        // so the first attempt toasts failure.
        val a = open<WaitPayPageActivity>("orderNo" to no, "payType" to "1")
        assertTrue(a.url().contains("#/unpaid?") && a.url().endsWith("&orderNo=$no&payType=1"))
        a.page("continue_topay", pay(no, "1"))
        expectToast("支付失败")
        TestServer.stub.markPaid(no)
        // After markPaid the same call succeeds, finishes the wait page and opens the success page
        // for this order.
        a.page("continue_topay", pay(no, "1"))
        TestServer.until { a.isFinishing }
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SuccessPayPageActivity::class.java.name, next.component!!.className)
        assertEquals(no, next.getStringExtra("orderNo"))
    }

    @Test
    fun successPageGoesHomeOrToTheCourse() {
        val no = newOrder()
        // Registered only around back_home, so posted holds what that tap sends: an event with id
        // "close".
        EventBus.getDefault().register(this)
        val a = open<SuccessPayPageActivity>("orderNo" to no)
        assertTrue(a.url().contains("#/paySuccess?") && a.url().endsWith("&orderNo=$no"))
        a.page("back_home", "")
        EventBus.getDefault().unregister(this)
        assertEquals("close", posted!!.id)
        assertTrue(a.isFinishing)
        val b = open<SuccessPayPageActivity>("orderNo" to no)
        // to_learn takes the course id as its data and opens that course's detail.
        b.page("to_learn", "2")
        val next = shadowOf(b).nextStartedActivity
        assertEquals(LiveVideoActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("courseId"))
        assertTrue(b.isFinishing)
    }
}
