/*
 * Runs the benefit API tasks for one member in the order the screens call them: list the benefits,
 * fetch coupon choices, decide on one, list again, use it twice, and fetch the choices again.
 * benefits() wraps each listed item in Benefit so that its status and title can be read. Each task
 * is run through loadInBackground directly, so every step sees the server state left by the step
 * before it.
 */
package jp.lorrano.fragment

import jp.lorrano.AppTestCase
import jp.lorrano.model.coupon.CouponStatus
import jp.lorrano.model.coupon.benefit.Benefit
import jp.lorrano.model.request.BenefitDecideCouponRequest
import jp.lorrano.model.request.BenefitUseRequest
import jp.lorrano.net.task.BenefitCouponChoiceApiTask
import jp.lorrano.net.task.BenefitDecideCouponApiTask
import jp.lorrano.net.task.BenefitUseApiTask
import jp.lorrano.net.task.BenefitsApiTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The benefit screens' calls, in the order the screens make them. */
class BenefitTest : AppTestCase() {

    private fun benefits() = BenefitsApiTask(0).loadInBackground()!!.data.benefits.map { Benefit(it) }

    @Test
    fun memberChoosesTheCouponOfABenefitThenUsesItOnce() {
        logIn("hanako@example.com", "password1")
        val toChoose = benefits()[0]
        assertEquals(CouponStatus.NotSelected, toChoose.status)

        val choices = BenefitCouponChoiceApiTask(0, toChoose.userBenefitId).loadInBackground()
        // Coupon [1] of the first choice group is picked, and the title check after listing again
        // ties this choice to the soft-drink coupon.
        val soda = choices!!.data[0].coupons[1].id
        assertTrue(BenefitDecideCouponApiTask(0, BenefitDecideCouponRequest(soda, toChoose.userBenefitId)).loadInBackground()!!.isSuccess)

        val chosen = benefits()[0]
        assertEquals("ソフトドリンク無料", chosen.title)
        assertEquals(CouponStatus.Available, chosen.status)
        val use = BenefitUseRequest(chosen.id, chosen.userBenefitId)
        // The first use returns the benefit, whose status is now InUse.
        assertEquals(CouponStatus.InUse, Benefit(BenefitUseApiTask(0, use).loadInBackground()!!.data).status)
        // The same request a second time returns result E34400 instead of a second use.
        assertEquals("E34400", BenefitUseApiTask(0, use).loadInBackground()!!.result)
        // Once a coupon is chosen, the benefit's choices come back with null data.
        assertNull(BenefitCouponChoiceApiTask(0, chosen.userBenefitId).loadInBackground()!!.data)
    }
}
