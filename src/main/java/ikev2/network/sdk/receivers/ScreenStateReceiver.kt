/*
 * Fires on each received broadcast through a BehaviorSubject seeded with Unit. New subscribers get
 * a value at once.
 */
package ikev2.network.sdk.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import io.reactivex.subjects.BehaviorSubject

import kotlin.Unit

class ScreenStateReceiver: BroadcastReceiver() {

    val screenStateBehaviourSubject = BehaviorSubject.createDefault(Unit)

    override fun onReceive(context: Context, intent: Intent) {
        screenStateBehaviourSubject.onNext(Unit)
    }

}
