/*
 * Runs a home-screen panel that shows the user's points on a circular gauge, the points still
 * needed for the next benefit, a horizontal board of benefit cells and a passport discount area,
 * all styled by stage. Benefit steps are read from an asset JSON into a shared list, and
 * createViewModel extends that list with 20000-point steps once the points pass its last step.
 * Every display model is rebuilt from SharedPreferences. onResume draws the saved state directly.
 * startPointAnimations draws the saved state, stores the new status, then chains gauge, countdown
 * and board animators into one sequential AnimatorSet. That set is paused while a benefit dialog
 * is open, resumed by onClickCloseButton, and locks board scrolling while it runs.
 */
package jp.lorrano.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jp.lorrano.R;
import jp.lorrano.adapter.SugorokuAdapter;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.GetBenefitDialog;
import jp.lorrano.model.Stage;
import jp.lorrano.model.coupon.benefit.BenefitStep;
import jp.lorrano.model.home.PointViewModel;
import jp.lorrano.model.result.UserStatusData;
import jp.lorrano.store.review.PlayStoreReviewRequester;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.CocosDate;
import jp.lorrano.util.FileUtils;
import jp.lorrano.util.PreferenceName;
import jp.lorrano.util.PreferenceUtils;
import jp.lorrano.util.StringUtils;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class HomePointFragment extends BaseFragment implements GetBenefitDialog.CallbackListener {

    /**
     * Groups digits in threes with the locale's grouping separator, e.g. 1234567 becomes
     * "1,234,567"; shared by the point, remaining-point and discount labels.
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat("#,###,###");
    /**
     * Set only in onAttach and only when the host implements the interface; otherwise it stays
     * null and the three navigation buttons do nothing.
     */
    private MainContentsControlListenerInterface callbackListener;
    /**
     * Inflated once and kept across view recreations, so the views found in onCreateView stay the
     * same objects for the life of the fragment.
     */
    private View rootView;
    /**
     * Also serves as a still-animating flag: posted UI callbacks check it for null, and onPause
     * nulls it after cancelling.
     */
    private AnimatorSet runningAnimatorSet; // アニメーション実行中のAnimatorを保持する。一時停止と破棄時に参照する。
    /**
     * Rebuilt from the asset JSON in each onViewCreated. complementBenefits appends to it, so it
     * must stay mutable. Its order decides both the order of board cells and the order in which
     * animations play.
     */
    private List<BenefitStep> benefitSteps;

    // ====== ポイントゲージ ======
    private CircularSeekBar gauge;           // ポイントゲージの見た目
    private TextView textViewPoint;          // 現在のポイントを表示するテキスト
    private TextView textViewRestPoint;      // 現在のポイントから次の特典到達ポイントまで足りない値を表示するテキスト

    // ====== 双六(RecyclerView) ======
    private RecyclerView sugorokuView;       // 双六となるリスト
    /**
     * Row layout: position 0 is START. For the i-th board benefit there is a dot row at 2i+1,
     * followed by an item row at 2i+2 when its achievement point is under 100000. The adapter
     * holds this same list, so edits here show after notifyDataSetChanged.
     */
    private final List<SugorokuAdapter.RowData> sugorokuData = new ArrayList<>(); // 双六の元データ
    /**
     * Created once in onCreateView and reused by every adapter rebuild; its flag gates both touch
     * and programmatic horizontal scrolling.
     */
    private SugorokuLayoutManager sugorokuLayoutManager; // 双六のスクロール制御

    // ====== 特典GET通知からのゲージアニメーションの再開 ======
    private final Handler handler = new Handler(Looper.getMainLooper());

    // ====== ゲージ周りのスパーク画像の配置プロパティ ======
    private static final SparkLayout[] SPARK_LAYOUTS = new SparkLayout[]{
            new SparkLayout(0.78F, -0.4F, 20),
            new SparkLayout(0, -0.5F, 29),
            new SparkLayout(0.85F, -0.53F, 29),
            new SparkLayout(-0.1F, -0.1F, 29)
    };

    // ====== 到達時のレビューリクエストを送るポイント ======
    private static final List<Integer> REVIEW_REQUEST_POINTS = Arrays.asList(5000, 20000, 60000);

    public static HomePointFragment newInstance() {
        return new HomePointFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // assetsにある特典情報JSONファイルから特典の一覧を取得する
        String benefitsListJson = FileUtils.readAssets("", "tokuten.json");
        // Reads the benefits on every view creation and replaces the list, which drops any steps
        // complementBenefits appended earlier. This runs before onResume, whose view-model
        // building indexes into the list.
        benefitSteps = BenefitStep.create(benefitsListJson);

        // Wires the buttons here because rootView is guaranteed non-null once onCreateView has
        // returned it.
        setEvent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainContentsControlListenerInterface) {
            callbackListener = (MainContentsControlListenerInterface) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call returns the view inflated by the first one, so view lookups and the layout
        // manager are created only once.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_home_point, container, false);
            this.sugorokuView = rootView.findViewById(R.id.sugorokuRecyclerView);
            this.gauge = rootView.findViewById(R.id.pointMeter);
            this.textViewPoint = rootView.findViewById(R.id.point);
            this.textViewRestPoint = rootView.findViewById(R.id.pointToNextStage);
            this.sugorokuLayoutManager = new SugorokuLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any lock left by an interrupted animation, so the board is scrollable whenever
        // the fragment resumes.
        enableSugorokuScroll();

        // 各コンテンツを設定する
        setNewBenefitIndicator(PreferenceUtils.getBoolean(PreferenceName.ACQUIRED_NEW_BENEFIT));
        PointViewModel pointViewModel = createViewModelFromPref();
        // setContents runs before setupSugorokuView. On the first resume the adapter is still
        // null, so setContents skips its board refresh and setupSugorokuView builds the board
        // instead.
        setContents(pointViewModel);
        setupSugorokuView(pointViewModel);
        // Records when this screen last showed the saved benefit state, as a "yyyy-MM-dd HH:mm:ss"
        // string.
        PreferenceUtils.save(PreferenceName.LAST_BENEFIT_CHECKED_DATE, new CocosDate().format("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling fires the set listener's onAnimationCancel, which unlocks scrolling, and then
        // onAnimationEnd, as Android's Animator.cancel does, which draws the final model. Nulling
        // the field afterwards makes pending handler callbacks that check it skip their scroll
        // work.
        if (this.runningAnimatorSet != null) {
            this.runningAnimatorSet.cancel();
            this.runningAnimatorSet = null;
        }
        // Also unlocks when no set was running or the set had already ended.
        enableSugorokuScroll();
    }

    @Override
    public void onClickCloseButton(int benefitId) {
        // ダイアログが閉じられたら、一時停止中のアニメーションをUIスレッドで再開する
        handler.post(() -> {
            // Closing with nothing paused is a no-op, and a null field after onPause is ignored.
            if (runningAnimatorSet != null && runningAnimatorSet.isPaused()) {
                runningAnimatorSet.resume();
            }
        });
    }

    /**
     * Zero-length, zero-delay animator from 0 to 0. It serves as a placeholder step in a sequence,
     * so that listeners attached to it still get start and end at that point.
     */
    private ValueAnimator emptyAnimator() {
        return createAnimator(0, 0, step -> {
        }, 0, 0);
    }

    /**
     * num1からnum2へ整数値で変化するAnimatorを返す。
     */
    private ValueAnimator createAnimator(int num1, int num2, ValueAnimator.AnimatorUpdateListener listener, long duration, long startDelay) {
        // Object values with a custom evaluator interpolate linearly and round, so listeners
        // always receive an Integer; e.g. 1000 to 3000 at fraction 0.25 yields 1500. Inside a
        // sequential set the start delay is added after the previous animator ends.
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(num1, num2);
        animator.addUpdateListener(listener);
        animator.setEvaluator((TypeEvaluator<Integer>) (fraction, startValue, endValue) -> Math.round(startValue + (endValue - startValue) * fraction));
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * 保存済みのポイント情報から表示用のモデルを作る。
     */
    private PointViewModel createViewModelFromPref() {
        // Reads the values last saved by startPointAnimations; the limit, passport and stage
        // strings are passed through as stored.
        return createViewModel(PreferenceUtils.getInt(PreferenceName.LAST_FETCHED_POINT),
                PreferenceUtils.getString(PreferenceName.POINT_LIMIT),
                PreferenceUtils.getString(PreferenceName.PASSPORT_TYPE),
                PreferenceUtils.getString(PreferenceName.PASSPORT_LIMIT),
                PreferenceUtils.getString(PreferenceName.STAGE_NOW));
    }

    /**
     * 現在のポイントから次の特典を求めて表示用のモデルを作る。
     */
    private PointViewModel createViewModel(int currentPoint, String pointLimit, String passportType, String passportLimit, String stageNow) {
        // Appends 20000-point steps first, so that a total at or above the last defined
        // achievement still finds a step above it. The next step is the one with the smallest
        // achievement strictly above the points, else the first step. With steps (0,1000) and
        // (1000,3000), 1500 picks (1000,3000), and 3000 counts as already reached.
        complementBenefits(currentPoint);
        // 未到達の特典のうち到達ポイントが最も小さいもの。無ければ先頭の特典
        BenefitStep nextBenefitStep = benefitSteps.stream()
                .filter(step -> currentPoint < step.getAchievementPoint())
                .min(Comparator.comparing(BenefitStep::getAchievementPoint))
                .orElse(benefitSteps.get(0));
        return new PointViewModel(currentPoint, pointLimit, Stage.fromCode(stageNow), nextBenefitStep, passportType, passportLimit);
    }

    /**
     * ユーザのステータスが変化した時に、各コンテンツをアニメーションによって更新する。
     */
    public void startPointAnimations(@NonNull final UserStatusData userStatusData) {
        // This model must be read before the saves below overwrite the preferences. It is drawn
        // first so the animation starts from what the user last saw.
        PointViewModel fromViewModel = createViewModelFromPref(); // 前ステータス
        setContents(fromViewModel);                               // 差分が無い場合も一応セットする
        setupSugorokuView(fromViewModel);                         // 双六リストをセットアップ

        // SharedPreferencesを更新する
        PreferenceUtils.save(PreferenceName.LAST_FETCHED_POINT, userStatusData.getPointNow().intValue());
        // The new status is stored before animating, so if the animation is cancelled or the
        // fragment resumes, onResume draws the new values directly.
        PreferenceUtils.save(PreferenceName.POINT_LIMIT, userStatusData.getPointEnd());
        PreferenceUtils.save(PreferenceName.PASSPORT_TYPE, userStatusData.getPassportType());
        PreferenceUtils.save(PreferenceName.PASSPORT_LIMIT, userStatusData.getStageEnd());
        PreferenceUtils.save(PreferenceName.STAGE_NOW, userStatusData.getStageNow());

        // Built from the values just saved; it is also what setContents shows when the sequence
        // ends.
        PointViewModel toViewModel = createViewModelFromPref(); // 次ステータス
        doAnimate(fromViewModel, toViewModel);                  // アニメーションする
    }

    /**
     * アニメーション実行する。
     */
    private void doAnimate(PointViewModel fromViewModel, PointViewModel toViewModel) {
        // When the two models are equal no set is created, and runningAnimatorSet keeps its
        // previous value.
        if (fromViewModel.equals(toViewModel)) {
            return; // 開始と最終が変わらない場合はアニメーションしないで終わる。
        }
        int fromPoint = fromViewModel.getCurrentPoint();
        // Only steps crossed or entered by this change are kept: achievement above fromPoint and
        // start at or below toPoint, split by whether toPoint reaches the achievement. E.g. steps
        // (0,1000), (1000,3000) and (3000,6000) going from 500 to 3500 give reached [(0,1000),
        // (1000,3000)] and in progress [(3000,6000)]. partitioningBy yields both keys, possibly
        // with empty lists.
        int toPoint = toViewModel.getCurrentPoint();

        // point1~point2の間にある特典を、到達済み特典と未到達特典に分けたMapを作る
        Map<Boolean, List<BenefitStep>> groupedAchievedPredBenefitStep = benefitSteps.stream()
                .filter(step -> fromPoint < step.getAchievementPoint() && step.getStartPoint() <= toPoint)
                .collect(Collectors.partitioningBy(step -> step.getAchievementPoint() <= toPoint));

        // 到達済みの特典から順に、アニメーションを表現するAnimatorSetのStreamに変換し、List<Animator>にする
        List<Animator> animators = new ArrayList<>(createAnimatorSetForAchievedBenefit(fromPoint, groupedAchievedPredBenefitStep.get(true)));
        // 未到達の特典を計算対象にする
        animators.addAll(createAnimatorSetForWorkingBenefit(fromPoint, toPoint, groupedAchievedPredBenefitStep.get(false)));

        // つながっているAnimatorを集合させて順番に起動させるAnimatorSetにする
        runningAnimatorSet = new AnimatorSet();
        // The sequence plays, for each reached step in benefitSteps order, its gauge and countdown
        // together followed by its board animator, then the in-progress step's gauge and
        // countdown. Each part waits for the previous one, including any pause while a dialog is
        // open.
        runningAnimatorSet.playSequentially(animators);

        // AnimatorSetをリスナー付きで起動する
        runningAnimatorSet.addListener(new AnimatorListenerBase() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Reached when onPause cancels the set; unlocks scrolling.
                enableSugorokuScroll();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                disableSugorokuScroll(); // アニメーションが動いている場合スクロール禁止にする
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                enableSugorokuScroll();
                setContents(toViewModel); // アニメーション終了時に最後の表示を設定する
                // レビューリクエスト対象のポイントに到達した場合はレビューを促す
                if (achievedPredBenefit != null && achievedPredBenefit.stream().anyMatch(HomePointFragment::isReviewRequestPoint)) {
                    // Asks for a store review when a reached step's achievement is one of
                    // REVIEW_REQUEST_POINTS. requireActivity needs the fragment to still be
                    // attached.
                    new PlayStoreReviewRequester().requestForReview(requireActivity());
                }
            }

            // 到達済みの特典を保持しておく
            private final List<BenefitStep> achievedPredBenefit = groupedAchievedPredBenefitStep.get(true);
        });
        runningAnimatorSet.start();
    }

    /**
     * Matches achievement points only, by boxed Integer equality: a step ending at 20000 matches,
     * while one merely starting at 20000 does not.
     */
    static boolean isReviewRequestPoint(BenefitStep step) {
        return REVIEW_REQUEST_POINTS.contains(step.getAchievementPoint());
    }

    /**
     * 到達済み特典ごとのアニメーションのAnimatorを作る。
     */
    private List<Animator> createAnimatorSetForAchievedBenefit(int fromPoint, List<BenefitStep> achievedBenefitSteps) {
        // Null or empty input yields no animators, so doAnimate can add the result
        // unconditionally.
        if (achievedBenefitSteps == null || achievedBenefitSteps.isEmpty()) {
            return Collections.emptyList();
        }
        return achievedBenefitSteps.stream()
                .flatMap(step -> createAchievedBenefitStream(fromPoint, step))
                .collect(Collectors.toList());
    }

    /**
     * The gauge starts from the later of the step's start and fromPoint, so a partly filled step
     * resumes at the previous total; e.g. from 500 on step (0,1000) it animates 500 to 1000. Each
     * reached step contributes two sequenced animators.
     */
    private Stream<Animator> createAchievedBenefitStream(int fromPoint, BenefitStep target) {
        int startPoint = Math.max(target.getStartPoint(), fromPoint);
        int endPoint = target.getAchievementPoint();

        // target特典でのゲージアニメーションとカウントダウンアニメーションを同時再生するAnimatorSetを作る
        AnimatorSet gameAnimatorSet = new AnimatorSet();
        gameAnimatorSet.playTogether(createGaugeAnimator(target, startPoint, endPoint), createCountdownAnimator(target, startPoint, endPoint));

        // ゲージのアニメーションの後に双六コマのアニメーションを行う
        return Stream.of(gameAnimatorSet, createSugorokuAnimator(target, endPoint));
    }

    /**
     * 未到達の特典を取得しアニメーションさせる
     */
    private List<Animator> createAnimatorSetForWorkingBenefit(int fromPoint, int toPoint, List<BenefitStep> groupedNotAchievedPredBenefitStep) {
        // 未到達の特典が無い場合は空を返す
        if (groupedNotAchievedPredBenefitStep == null || groupedNotAchievedPredBenefitStep.isEmpty()) {
            return Collections.emptyList();
        }

        // 未到達の特典の先頭を取得
        BenefitStep target = groupedNotAchievedPredBenefitStep.get(0);

        // ゲージとカウントダウンを同時再生するアニメーションを作る
        AnimatorSet animatorForGettingBenefit = new AnimatorSet();
        // Only the first in-progress step is animated, from the later of its start and fromPoint
        // up to toPoint; e.g. (3000,6000) going from 500 to 3500 runs 3000 to 3500.
        int startPoint = Math.max(target.getStartPoint(), fromPoint);
        animatorForGettingBenefit.playTogether(
                createGaugeAnimator(target, startPoint, toPoint),
                createCountdownAnimator(target, startPoint, toPoint)
        );
        return Stream.of(animatorForGettingBenefit).collect(Collectors.toList());
    }

    /**
     * ポイント到達による特典到達を表す双六コマのアニメーションを作る。
     */
    private ValueAnimator createSugorokuAnimator(BenefitStep target, int endPoint) {
        // If endPoint does not land exactly on the step's achievement, no cell is marked, and a
        // zero-length placeholder keeps the sequence intact.
        if (endPoint != target.getAchievementPoint()) {
            return emptyAnimator();
        }

        // アニメーションするコマのデータ位置を求める
        List<BenefitStep> filtered = benefitDefsForSugoroku();
        // The i-th board benefit's dot is at 2i+1, so a target at index 2 gives position 5. A step
        // that is not on the board, with achievement above 100000, gives -1.
        int achievedPosition = filtered.contains(target) ? filtered.indexOf(target) * 2 + 1 : -1;

        // Any found index yields at least 1, so this branch means the step is on the board.
        if (achievedPosition > 0) { // 双六上にある特典の達成
            ValueAnimator animatorForDotsProgress = createAnimator(
                    0, 10,
                    step -> {
                        // The holder is looked up on every frame because it may be null while off
                        // screen or before the scroll lands. Progress follows the animator's
                        // fraction, not its 0 to 10 value.
                        SugorokuAdapter.DotViewHolder dotViewHolder = (SugorokuAdapter.DotViewHolder) sugorokuView.findViewHolderForAdapterPosition(achievedPosition);
                        if (dotViewHolder != null) {
                            dotViewHolder.progressDots(step.getAnimatedFraction());
                        }
                    },
                    1500, 200 // スタート遅延200msをつける
            );
            animatorForDotsProgress.addListener(new SugorokuAnimatorListenerBase() {
                @Override
                int getScrollPosition() {
                    // Scrolls two rows past the dot, capped at the row count; e.g. dot 5 scrolls
                    // to row 7.
                    return Math.min(sugorokuData.size(), achievedPosition + 2);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 達成演出後にデータの状態を最新にする
                    sugorokuData.get(achievedPosition).setCleared(true);
                    // The row after the dot is the step's item row when it has one. For a step at
                    // exactly 100000, which gets only a dot, this position equals
                    // sugorokuData.size(), where the lookup can return a FinalViewHolder.
                    int nextAchieveTargetPosition = achievedPosition + 1;
                    // The holder is fetched now but used only in the posted task. If it is null,
                    // for example with the cell off screen, neither branch runs and no dialog
                    // appears for this step.
                    RecyclerView.ViewHolder viewHolder = sugorokuView.findViewHolderForAdapterPosition(nextAchieveTargetPosition); // 達成状態にするコマのViewHolderを取得する

                    // メインスレッド上でコマの達成アニメーションを行う
                    handler.post(() -> {
                        if (viewHolder instanceof SugorokuAdapter.ItemViewHolder) {
                            SugorokuAdapter.ItemViewHolder checkerViewHolder = (SugorokuAdapter.ItemViewHolder) viewHolder;
                            // 達成状態の画像に変更する
                            int finishedImgId = nextAchieveTargetPosition == sugorokuData.size() - 1 ? R.drawable.ico_goal_checked : R.drawable.ico_checked;
                            checkerViewHolder.getSugorokuImage().setImageResource(finishedImgId);
                            checkerViewHolder.hideSparks();
                            sugorokuData.get(nextAchieveTargetPosition).setCleared(true);
                            // The dialog waits 100ms after a normal cell is checked, and 1000ms
                            // after the final-cell animation.
                            showBenefitAlert(target, 100L);
                        } else if (viewHolder instanceof SugorokuAdapter.FinalViewHolder) {
                            ((SugorokuAdapter.FinalViewHolder) viewHolder).animateImage();
                            showBenefitAlert(target, 1000L);
                        }
                    });
                }
            });
            return animatorForDotsProgress;
        } else { // 双六の範囲外の特典の達成
            // 何もしないAnimatorを使い、リスナーで最終コマの演出を行う
            ValueAnimator nothingAnimator = emptyAnimator();
            nothingAnimator.addListener(new SugorokuAnimatorListenerBase() {
                @Override
                int getScrollPosition() {
                    // Scrolls to sugorokuData.size(), one past the last data row, where the final
                    // cell is looked up.
                    return sugorokuData.size();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After 200ms the final cell's holder is looked up and animated. A null holder
                    // skips only that animation; the dialog below still shows after 1200ms.
                    handler.postDelayed(() -> {
                        // 達成状態に変更する
                        SugorokuAdapter.FinalViewHolder viewHolder = (SugorokuAdapter.FinalViewHolder) sugorokuView.findViewHolderForAdapterPosition(sugorokuData.size());
                        if (viewHolder != null) {
                            handler.post(viewHolder::animateImage);
                        }
                    }, 200L);
                    showBenefitAlert(target, 1200L);
                }
            });
            return nothingAnimator;
        }

    }

    /**
     * ゲージと現在のポイント表示のアニメーションを作る。
     */
    private ValueAnimator createGaugeAnimator(BenefitStep target, int startPoint, int endPoint) {
        // The stage comes from the step containing startPoint, so a run across several steps shows
        // each step's own stage during its part.
        Stage currentStage = currentStageFromPoint(startPoint);

        int benefitStartPoint = target.getStartPoint();
        // The gauge range is relative to the step's start: step (1000,3000) gives max 2000, and a
        // total of 1800 shows progress 800.
        int gaugeMax = target.getAchievementPoint() - benefitStartPoint;

        ValueAnimator gaugeAnimator = createAnimator(
                startPoint, endPoint,
                valueAnimator -> {
                    // The animated value is the Integer produced by createAnimator's evaluator, so
                    // parsing its text returns the same number.
                    int point = Integer.parseInt(valueAnimator.getAnimatedValue().toString());
                    // ゲージ
                    gauge.setProgress(point - benefitStartPoint);
                    // 現在のポイント
                    textViewPoint.setText(FORMATTER.format(point));
                },
                1500,
                100 // スタート遅延100ms
        );
        // These values are set when this animator starts, not when it is built. All animators are
        // built up front, and earlier steps in the sequence change the gauge first.
        gaugeAnimator.addListener(new AnimatorListenerBase() {
            @Override
            public void onAnimationStart(Animator animation) {
                // アニメーション開始時に、特典の開始ポイントを零としたプログレス幅をゲージmaxに設定する
                gauge.setMax(gaugeMax);
                // アニメーション開始時に、特典の開始ポイントを零としたプログレス位置をゲージprogressに設定する
                gauge.setProgress(startPoint - benefitStartPoint);
                setStageInfo(currentStage, gauge);
                // Shows the full remaining amount at start; the concurrent countdown animator then
                // drives the same label.
                textViewRestPoint.setText(FORMATTER.format(target.getAchievementPoint() - startPoint));
            }
        });
        return gaugeAnimator;
    }

    /**
     * ゲージの残りPTカウントダウンアニメーションを作る。
     */
    private ValueAnimator createCountdownAnimator(BenefitStep target, int startPoint, int endPoint) {
        // Counts the remainder down from achievement minus startPoint to achievement minus
        // endPoint over 2000ms, while the gauge takes 1500ms, so the label finishes last. E.g.
        // step (3000,6000) from 3000 to 3500 goes 3000 down to 2500.
        return createAnimator(
                target.getAchievementPoint() - startPoint, target.getAchievementPoint() - endPoint,
                valueAnimator -> textViewRestPoint.setText(FORMATTER.format(valueAnimator.getAnimatedValue())),
                2000,
                20 // スタート遅延20ms、アニメーション時間2000ms
        );
    }

    /**
     * 双六を初期化する。
     */
    private void setupSugorokuView(PointViewModel viewModel) {
        // dataを更新する
        resetSugorokuData(viewModel);

        // スクロールを制御するLayoutManagerを設定する
        this.sugorokuView.setLayoutManager(this.sugorokuLayoutManager);

        // recyclerviewにアダプタを設定する
        SugorokuAdapter sugorokuAdapter = new SugorokuAdapter(rootView.getContext(), this.sugorokuData);
        // Every call creates a new adapter over the same sugorokuData list.
        this.sugorokuView.setAdapter(sugorokuAdapter);

        // スクロールと連動して双六の背景画像をスクロールする。前回の設定で追加したリスナーは外す
        FrameLayout townBg = rootView.findViewById(R.id.sugorokuTownBg);
        // Clearing first keeps repeated setup calls from stacking scroll listeners.
        this.sugorokuView.clearOnScrollListeners();
        this.sugorokuView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollX = recyclerView.computeHorizontalScrollOffset();
                // Shifts the town background by the board's total horizontal scroll offset, so it
                // moves with the board.
                townBg.setTranslationX(-scrollX);
            }
        });

        // 現在のプログレスを指定インデックスにスクロールする
        int nextBenefitStepIndex = this.benefitSteps.indexOf(viewModel.getNextBenefitStep());
        // indexOf gives -1 when the step is not in the list, which is clamped to 0. Otherwise
        // index 3 scrolls to row 6, just before that step's dot at 7.
        sugorokuView.scrollToPosition(Math.max(0, nextBenefitStepIndex * 2));
    }

    /**
     * Rebuilds the whole row list from scratch. Callers must then notify the adapter, as
     * setContents does, or attach a new one, as setupSugorokuView does.
     */
    private void resetSugorokuData(PointViewModel viewModel) {
        sugorokuData.clear();
        int currentPoint = viewModel.getCurrentPoint();

        // スタート位置
        sugorokuData.add(new SugorokuAdapter.ItemRowData(Stage.Regular, true, "START", false));

        // 双六用の特典をリストデータにして、双六のデータに追加する。
        this.benefitDefsForSugoroku().stream()
                .forEach(step -> appendSugorokuRow(currentPoint, step));
    }

    /**
     * 最後の特典以上のポイントがある場合、20000ポイント刻みのプラチナ特典を補完する。
     */
    private void complementBenefits(int currentPoint) {
        // Example: last achievement 100000 with 125000 points gives trimming (25000/20000)*20000 =
        // 20000, latestPoint 120000 and count 2, adding (100000,120000) and (120000,140000). A
        // later call with the same points sees last achievement 140000 above 125000 and adds
        // nothing. Exactly 100000 adds one step.
        BenefitStep lastIndexBenefit = benefitSteps.get(benefitSteps.size() - 1);
        if (lastIndexBenefit.getAchievementPoint() <= currentPoint) {
            int offsetPoint = 20000;
            int benefitBasePoint = lastIndexBenefit.getAchievementPoint();
            int trimmingPoint = (currentPoint - benefitBasePoint) / offsetPoint * offsetPoint;
            int latestPoint = benefitBasePoint + trimmingPoint;
            int complementCount = (latestPoint - benefitBasePoint) / offsetPoint + 1;
            for (int i = 0; i < complementCount; i++) {
                int start = benefitBasePoint + offsetPoint * i;
                int achievement = start + offsetPoint;
                // The added steps use the Platinum key as both their current and their new stage.
                benefitSteps.add(new BenefitStep(start, achievement, Stage.Platinum.getResourceKey(), Stage.Platinum.getResourceKey()));
            }
        }
    }

    /**
     * 双六の元データを作成する。
     */
    private void appendSugorokuRow(int currentPoint, BenefitStep benefitStep) {
        // A cell is colored by the stage its step leads to. It counts as reached when the points
        // are at or past its achievement.
        Stage stage = Stage.fromName(benefitStep.getNewStage());
        boolean isAchieved = benefitStep.getAchievementPoint() <= currentPoint;

        // ステージコマ
        this.sugorokuData.add(new SugorokuAdapter.DotRowData(stage, isAchieved));

        // 特典コマは100000ポイント未満の特典にだけ追加する
        if (benefitStep.getAchievementPoint() < 100000) {
            // The label is the raw number without grouping, e.g. "5000".
            String achievementPoint = Integer.toString(benefitStep.getAchievementPoint());
            sugorokuData.add(new SugorokuAdapter.ItemRowData(stage, isAchieved, achievementPoint, benefitStep.willStageUp()));
        }
    }

    /**
     * 双六で利用する特典のみを取得する。
     */
    private List<BenefitStep> benefitDefsForSugoroku() {
        // Keeps steps at or below 100000, while item rows are added only below 100000, so a step
        // at exactly 100000 appears on the board as a dot with no item cell.
        return benefitSteps.stream()
                .filter(step -> step.getAchievementPoint() <= 100000)
                .collect(Collectors.toList());
    }

    /**
     * 双六のスクロールを無効にする。
     */
    private void disableSugorokuScroll() {
        // Makes canScrollHorizontally return false, which blocks both dragging and smooth
        // scrolling.
        this.sugorokuLayoutManager.setScrollEnabled(false);
    }

    /**
     * 双六のスクロールを有効にする。
     */
    private void enableSugorokuScroll() {
        this.sugorokuLayoutManager.setScrollEnabled(true);
    }

    public void setNewBenefitIndicator(boolean isEnabled) {
        // Can be called before the view exists; it then does nothing, and onResume later applies
        // the saved flag.
        if (this.rootView == null) {
            return;
        }
        if (isEnabled) {
            rootView.findViewById(R.id.newBenefitIndicator).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.newBenefitIndicator).setVisibility(View.GONE);
        }
    }

    /**
     * Writes every part of the panel from one model without animation. It is used on resume, as
     * the first frame of an animation and as its last frame.
     */
    private void setContents(PointViewModel viewModel) {
        // ・現在のポイント
        this.rootView.findViewById(R.id.linearLayoutPoint).setVisibility(View.VISIBLE);
        AppUtils.setRobotoSlabFont(this.textViewPoint);
        this.textViewPoint.setText(FORMATTER.format(viewModel.getCurrentPoint()));

        // 最終期限
        TextView pointLimitDate = rootView.findViewById(R.id.pointLimitDate);
        if (StringUtils.isNotBlank(viewModel.getPointLimit())) {
            pointLimitDate.setText(viewModel.getPointLimit());
        } else {
            // A blank limit is shown as "---".
            pointLimitDate.setText("---");
        }

        // ・ステータス
        setStageInfo(viewModel.getStage(), gauge);

        // ・ゲージ、次の到達ポイントまでの残りポイント
        BenefitStep nextBenefitStep = viewModel.getNextBenefitStep();
        // Same relative range as the gauge animator: the step's start is zero, and its achievement
        // is the maximum.
        gauge.setMax(nextBenefitStep.getAchievementPoint() - nextBenefitStep.getStartPoint());
        gauge.setProgress(viewModel.getCurrentPoint() - nextBenefitStep.getStartPoint());
        textViewRestPoint.setText(FORMATTER.format(nextBenefitStep.getAchievementPoint() - viewModel.getCurrentPoint()));

        // ・パスポート
        setPassport(viewModel);

        // ・双六
        RecyclerView.Adapter sugorokuAdapter = sugorokuView.getAdapter();
        // Null before the first setupSugorokuView, so the first setContents leaves the board
        // alone.
        if (sugorokuAdapter != null) {
            resetSugorokuData(viewModel);
            sugorokuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The pause is posted before the delayed dialog, so it runs first, and closing the dialog
     * resumes the set. If the state is already saved, the dialog is skipped because showing it
     * then would throw, and the set stays paused until onPause cancels it.
     */
    private void showBenefitAlert(BenefitStep benefitStep, long delay) {
        // UIスレッドでアニメーションを一時停止する
        handler.post(() -> {
            if (runningAnimatorSet != null) {
                runningAnimatorSet.pause();
            }
        });
        // 特典到達を通知するダイアログを表示する
        handler.postDelayed(() -> {
            GetBenefitDialog dialog = GetBenefitDialog.getInstance(1, benefitStep);
            dialog.setCallback(this);
            if (isStateSaved()) {
                return;
            }
            dialog.show(getParentFragmentManager(), "GET_BENEFIT");
        }, delay);
    }

    /**
     * Applies the stage name, crown, sparks, gauge color and passport colors. It is called from
     * setContents and again when each gauge animator starts.
     */
    private void setStageInfo(Stage stage, CircularSeekBar gauge) {
        setStageName(stage);
        setCrown(stage);
        setSpark(stage);
        setGaugeColor(stage, gauge);
        setPassportColors(stage);
    }

    /**
     * 指定ポイント位置のステージ情報を返す。
     */
    private Stage currentStageFromPoint(int point) {
        // Uses the same rule as createViewModel: the step with the smallest achievement above the
        // point, else the first step. It returns that step's current stage, not the stage the step
        // leads to.
        BenefitStep benefitStep = this.benefitSteps.stream()
                .filter(step -> point < step.getAchievementPoint())
                .min(Comparator.comparing(BenefitStep::getAchievementPoint))
                .orElseGet(() -> this.benefitSteps.get(0));
        return Stage.fromName(benefitStep.getStage());
    }

    /**
     * ステージ名を表示する。
     */
    private void setStageName(Stage stage) {
        TextView stageNameText = rootView.findViewById(R.id.stageNameText);
        stageNameText.setText(getString(AndroidUtils.findStringId(stage.getStageNameKey())));
        stageNameText.setTextColor(AndroidUtils.getColorInt(stage.getStageNameColor()));
    }

    /**
     * ステージの王冠画像を表示する。
     */
    private void setCrown(Stage stage) {
        ImageView crownImage = rootView.findViewById(R.id.crownImage);
        // Regular has no crown. INVISIBLE keeps the crown's space, so the layout does not shift
        // between stages.
        if (stage == Stage.Regular) {
            crownImage.setVisibility(View.INVISIBLE);
        } else {
            crownImage.setVisibility(View.VISIBLE);
            crownImage.setImageResource(AndroidUtils.findDrawableId(stage.getCrownIconName()));
        }
    }

    /**
     * ステージのスパーク画像をゲージの周りに配置する。
     */
    private void setSpark(Stage stage) {
        final int sparkImageId = AndroidUtils.findDrawableId(stage.getSparkImageName());
        final ViewGroup parent = rootView.findViewById(R.id.frameLayoutPieChart);
        // Placement needs the gauge's measured size and screen location, so the work waits for the
        // next layout pass, and the listener removes itself after one run.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The sparks are placed in the parent's coordinates, so the gauge's screen position
                // is taken relative to the parent's.
                int[] gaugePosition = new int[2];
                // Example: gauge at screen x 300, parent at 100, width 400 and offsetX 0.78 give x
                // = 200 + 312 = 512 in the parent.
                gauge.getLocationOnScreen(gaugePosition);
                int[] parentPosition = new int[2];
                parent.getLocationOnScreen(parentPosition);
                final int gaugeWidth = gauge.getWidth();
                final int gaugeHeight = gauge.getHeight();

                // 配置済みの画像Viewを非表示にする
                for (int i = 0; i < SPARK_LAYOUTS.length; i++) {
                    // Every tagged spark is hidden first, so a stage with fewer sparks leaves none
                    // of the earlier ones showing.
                    ImageView imageView = rootView.findViewWithTag("SPARK_IMAGE_" + i);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }

                // 利用するImageViewを必要なPropertyを指定して作成する
                int sparkCount = Math.min(stage.getSparkCount(), SPARK_LAYOUTS.length);
                // The stage's count is capped at the four defined layouts.
                for (int i = 0; i < sparkCount; i++) {
                    String tag = "SPARK_IMAGE_" + i;
                    SparkLayout sparkLayout = SPARK_LAYOUTS[i];
                    int size = AndroidUtils.dpToPixel(rootView.getContext(), sparkLayout.size);

                    // Views are reused by tag across calls, so repeated stage changes add at most
                    // four ImageViews to the parent.
                    ImageView imageView = parent.findViewWithTag(tag);
                    if (imageView == null) {
                        // まだ未生成の場合新しく生成する
                        imageView = new ImageView(rootView.getContext());
                        imageView.setTag(tag);
                        parent.addView(imageView, size, size);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setX(gaugePosition[0] - parentPosition[0] + (gaugeWidth * sparkLayout.offsetX));
                    imageView.setY(gaugePosition[1] - parentPosition[1] + (gaugeHeight * sparkLayout.offsetY));
                    imageView.setImageResource(sparkImageId);
                }
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * ステージに応じたゲージの色を設定する。
     */
    private void setGaugeColor(Stage stage, CircularSeekBar gauge) {
        gauge.setCircleProgressColor(AndroidUtils.getColorInt(getContext(), stage.getGaugeColor()));
    }

    /**
     * パスポートの情報をセットする。
     */
    private void setPassport(PointViewModel viewModel) {
        // A discount of zero or less means no active passport: the meter background switches to
        // the round shape and the passport area is hidden.
        int discount = viewModel.passportDiscount();
        ImageView meterBg = rootView.findViewById(R.id.homeMeterBg);
        View passportArea = rootView.findViewById(R.id.passportArea);

        // 有効なパスポートが無い場合
        if (discount <= 0) {
            meterBg.setImageResource(R.drawable.bg_white_round);
            passportArea.setVisibility(View.GONE);
            return;
        }

        // 有効なパスポートが有る場合
        meterBg.setImageResource(R.drawable.bg_white_right_angle);
        passportArea.setVisibility(View.VISIBLE);

        TextView discountText = rootView.findViewById(R.id.passportDiscount);
        AppUtils.setRobotoSlabFont(discountText);
        discountText.setText(FORMATTER.format(discount));

        TextView passportLimitLabel = rootView.findViewById(R.id.passportLimitLabel);
        // Inserts the saved limit string into the localized template.
        passportLimitLabel.setText(String.format(getString(R.string.home_passport_limit), viewModel.getPassportLimit()));

        setPassportColors(viewModel.getStage());
    }

    /**
     * ステージごとのパスポートの色を設定する。
     */
    private void setPassportColors(Stage stage) {
        ImageView passportBgImage = rootView.findViewById(R.id.passportBg);
        passportBgImage.setImageResource(AndroidUtils.findDrawableId(stage.getPassportBgImageName()));

        int passportTextColor = AndroidUtils.getColorInt(stage.getPassportTextColor());
        setPassportLabelsColor(passportTextColor);
    }

    /**
     * パスポートのラベルの色を設定する。
     */
    private void setPassportLabelsColor(int color) {
        ((TextView) rootView.findViewById(R.id.passportLabel)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.passportLimitLabel)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.passportDiscount)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.passportPercent)).setTextColor(color);
        ((TextView) rootView.findViewById(R.id.passportOff)).setTextColor(color);
    }

    /**
     * Each button replaces the main content only when the host listener is present.
     */
    private void setEvent() {
        rootView.findViewById(R.id.aboutBenefitsButton).setOnClickListener(v -> {
            if (callbackListener != null) {
                Fragment fragment = AboutFragment.newInstance(HomeFragment.TAG);
                callbackListener.replaceMainContent(AboutFragment.TAG, fragment);
            }
        });

        rootView.findViewById(R.id.pointHistoryButton).setOnClickListener(v -> {
            if (callbackListener != null) {
                Fragment fragment = PointCouponHistoryFragment.Companion.newInstance(HomeFragment.TAG);
                callbackListener.replaceMainContent(PointCouponHistoryFragment.Companion.getTAG(), fragment);
            }
        });

        this.rootView.findViewById(R.id.benefitsButton).setOnClickListener(v -> {
            if (callbackListener != null) {
                Fragment fragment = BenefitCouponFragment.newInstance(0);
                callbackListener.replaceMainContent(BenefitCouponFragment.getTAG(), fragment);
            }
        });
    }

    /**
     * Places and sizes one spark around the gauge. Offsets are fractions of the gauge's width and
     * height from its top-left corner, with negative values above or left of it, and size is in
     * dp. SPARK_LAYOUTS holds four of these, which caps the number shown.
     */
    static final class SparkLayout {
        final float offsetX;
        final float offsetY;
        final int size;

        SparkLayout(float offsetX, float offsetY, int size) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.size = size;
        }
    }

    /**
     * スクロールの可否を制御できるLayoutManager
     */
    static
    class SugorokuLayoutManager extends LinearLayoutManager {

        /**
         * Starts enabled; the fragment toggles it around animations.
         */
        private boolean isScrollEnabled = true;

        public SugorokuLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollHorizontally() {
            // super returns true for this horizontal manager; the flag can only veto it.
            return isScrollEnabled && super.canScrollHorizontally();
        }

        public void setScrollEnabled(boolean b) {
            this.isScrollEnabled = b;
        }
    }

    /**
     * Animation用のリスナーの空実装を持つ基底クラス。
     */
    abstract static class AnimatorListenerBase implements Animator.AnimatorListener {
        /**
         * onAnimationStart has no default here, so every subclass must supply it.
         */
        @Override
        public void onAnimationEnd(Animator animation) {}

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }

    /**
     * 特典到達を表す双六コマのアニメーションリスナーに共通の処理をする。
     */
    abstract
    class SugorokuAnimatorListenerBase extends AnimatorListenerBase {

        /**
         * The adapter position the board scrolls to when this animator starts.
         */
        abstract int getScrollPosition();

        @Override
        public void onAnimationStart(Animator animation) {
            // Unlocks first because the set locked scrolling at its start, and
            // smoothScrollToPosition cannot move the board while canScrollHorizontally is false.
            // The lock returns 100ms after the scroll is requested.
            enableSugorokuScroll();
            // 双六のスクロールをUIスレッドで行う
            handler.post(() -> {
                // Skips the scroll once onPause has cancelled and cleared the set.
                if (runningAnimatorSet == null) {
                    return;
                }
                // 双六のアニメーションでは双六のスクロールを実行する
                sugorokuView.smoothScrollToPosition(getScrollPosition());
                // スクロール後に双六のスクロールを無効にする
                handler.postDelayed(() -> {
                    // Relocks only while an animation is still registered.
                    if (runningAnimatorSet != null) {
                        disableSugorokuScroll();
                    }
                }, 100L);
            });
        }
    }
}
