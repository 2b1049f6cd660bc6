package ucc2euad1cud569ud569ucc2eucc2eucc2euc2b5uc2b5.ucc2eucc2eud569uc2b5uad1cuc2b5

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/** A chain of RxJava 2 calls on a Long stream, under the names its callers use. */
class uad1cuad1cuc2b5uad1cud569ucc2euad1cuc2b5uad1cucc2e(private val observable: Observable<Long>) {

    /** observeOn */
    fun 습찮괜괜습찮찮찮합찮(scheduler: Scheduler) =
        uad1cuad1cuc2b5uad1cud569ucc2euad1cuc2b5uad1cucc2e(observable.observeOn(scheduler))

    /** doOnNext */
    fun 습습괜습찮습찮(onNext: Consumer<Long>) =
        uad1cuad1cuc2b5uad1cud569ucc2euad1cuc2b5uad1cucc2e(observable.doOnNext(onNext))

    /** doOnComplete */
    fun 찮괜합합찮찮찮습습(onComplete: Action) =
        uad1cuad1cuc2b5uad1cud569ucc2euad1cuc2b5uad1cucc2e(observable.doOnComplete(onComplete))

    /** subscribe */
    fun 습괜찮습찮(): Disposable = observable.subscribe()

    companion object {
        fun intervalRange(start: Long, count: Long, initialDelay: Long, period: Long, unit: TimeUnit) =
            uad1cuad1cuc2b5uad1cud569ucc2euad1cuc2b5uad1cucc2e(Observable.intervalRange(start, count, initialDelay, period, unit))
    }
}
