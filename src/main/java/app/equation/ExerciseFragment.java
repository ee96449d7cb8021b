/*
 * Runs one sheet of arithmetic questions in a fragment, in one of the four modes held in examMode,
 * and leaves drawing, answer checking and the four button actions to subclasses. onCreate picks
 * the subject whose module name equals topicName and loads either its selected items or the stored
 * errors for sessionKey; onActivityCreated then sets up buttons and clock for the mode and shows
 * the first question. The clock callback and the start timer reach the views only through
 * messageHandler, whose codes 0 to 3 show a question, start the clock, end a challenge and end an
 * exam. Results are scored with isAnswerCorrect and written on background threads that then finish
 * the activity.
 */
package app.equation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.iap.SoundPlayer;
import app.practice.BaseSubject;
import app.practice.CouShiSubject;
import app.practice.IntegrateTestSubject;
import app.practice.MathLessThan10Subject;
import app.practice.MultiplyDivideMode;
import app.practice.PingShiMode;
import app.practice.PoShiMode;
import app.practice.challenge.ChallengeRecord;
import app.practice.challenge.ChallengeRecordHolder;
import app.practice.exam.ExamRecordStore;
import app.practice.exam.ExamError;
import app.settings.AppUtils;

import com.ixvitro.sdk.widget.dialog.RecordDialog;
import com.ixvitro.sdk.widget.dialog.WaitingDialog;
import com.ixvitro.sdk.widget.inputmethod.NumInputMethod;
import com.ixvitro.sdk.widget.time_clock.TimeClock;
import com.nordevio.huawei.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ExerciseFragment extends Fragment implements View.OnClickListener{
    /**
     * Keypad that receives typed answers; nothing here creates it, so it must be assigned before
     * showQuestion runs, which calls it directly.
     */
    public NumInputMethod numInput = null;
    public LinearLayout equationZone = null;
    public TextView noteView = null;
    public TimeClock timeClock = null;

    public TextView choiceButton0 = null;
    public TextView choiceButton1 = null;
    public TextView choiceButton2 = null;
    public TextView choiceButton3 = null;

    /**
     * Equation strings of the sheet; questions.get(i) pairs with answers[i], so both must keep the
     * same length.
     */
    public ArrayList<String> questions = null;
    /**
     * Answer text per question; every entry starts as "-1" in modes 0 to 2, while correction mode
     * starts from the stored wrong answers.
     */
    public String[] answers = null;
    /**
     * Subject singleton chosen in onCreate; its module name is stored with challenge and exam
     * records.
     */
    public BaseSubject topic = null;

    /**
     * Index in questions of the question on screen; the exam note shows it plus one.
     */
    public int currentIndex = 0;
    /**
     * Shown as the note in a challenge; the recorded challenge score is questionNumber-1, so at
     * its start value of 1 the score is 0.
     */
    public int questionNumber = 1;

    public String topicName = null;
    /**
     * Stored next to the module name with challenge and exam records.
     */
    public String operationName = "minus";
    // 0:练习 1:挑战 2:考试 3:改错
    public int examMode = 0;
    /**
     * Per-question share of the single exam clock.
     */
    public int secondsPerQuestion = 3;

    /**
     * Selects which stored exam errors correction mode loads and which savePracticeResults later
     * updates or deletes.
     */
    public String sessionKey;

    public View rootView = null;

    /**
     * Timer for the three-second challenge start; kept in a field so onDestroy can cancel it.
     */
    public Timer countDownTimer = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timeClock != null) {
            timeClock.cancel();
        }
        // a challenge left during its count-down neither shows its question nor starts its clock
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A null token removes every pending message, so a time-over queued just before leaving
        // opens no dialog.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        // Unlinks the keypad from its text views once the view hierarchy is gone.
        super.onDestroyView();
        if (numInput != null) {
            numInput.cancelAssociatedTextView();
        }
    }

    public ArrayList<TextView> getAssociatedTextViews() {
        // Returns null when no keypad is set, else the keypad's linked text views.
        if (numInput == null) {
            return null;
        }
        return numInput.getAssociatedTextView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; all four option buttons go to onClick, and their labels and
        // visibility per mode are set later in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_lessthan10, null);
        equationZone = (LinearLayout)rootView.findViewById(R.id.equationZone);
        timeClock = (TimeClock)rootView.findViewById(R.id.timeClock);
        noteView = (TextView)rootView.findViewById(R.id.note);

        choiceButton0 = (TextView)rootView.findViewById(R.id.bt0);
        choiceButton0.setOnClickListener(this);

        choiceButton1 = (TextView)rootView.findViewById(R.id.bt1);
        choiceButton1.setOnClickListener(this);

        choiceButton2 = (TextView)rootView.findViewById(R.id.bt2);
        choiceButton2.setOnClickListener(this);

        choiceButton3 = (TextView)rootView.findViewById(R.id.bt3);
        choiceButton3.setOnClickListener(this);

        rootView.setBackgroundColor(Color.WHITE);
        return rootView;
    }

    public static void confirmPracticeSave(ExerciseFragment frag) {
        // Static route used by the correction dialog to start the save.
        frag.savePracticeResults();
    }

    /**
     * Called when the count-down clock reaches zero; it posts 2 for a challenge and 3 for an exam
     * instead of building dialogs itself, and does nothing in other modes.
     */
    public TimeClock.Callback timeoverCallback = new TimeClock.Callback() {
        @Override
        public void timeover() {
            if (examMode == 1) {
                messageHandler.sendEmptyMessage(2);
            } else if (examMode == 2) {
                messageHandler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * Made with no Looper argument, so it runs messages on the thread that constructs the
     * fragment; both the timer thread and the clock callback reach the views through it.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 : {
                    // Code 0 reveals the equation area hidden during the challenge start and shows
                    // the current question with questionNumber as the note.
                    equationZone.setVisibility(View.VISIBLE);
                    showQuestion(currentIndex);
                    showNote(String.valueOf(questionNumber));
                    break;
                }
                case 1 : {
                    timeClock.setVisibility(View.VISIBLE);
                    timeClock.startCount();
                    break;
                }
                case 2 : {
                    showChallengeOver();
                    break;
                }
                case 3: {
                    showExamOver();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // topicName, examMode and sessionKey are read at once, so they must be set before this
        // runs; topicName must not be null.
        super.onCreate(savedInstanceState);
        String name = topicName;
        // Each subject's module name is tried in turn; when none matches, topic stays null.
        if (name.equals(MathLessThan10Subject.getInstance().getModuleName())) {
            this.topic = MathLessThan10Subject.getInstance();

        } else if(name.equals(MultiplyDivideMode.getInstance().getModuleName())) {
            this.topic = MultiplyDivideMode.getInstance();

        } else if(name.equals(CouShiSubject.getInstance().getModuleName())) {
            this.topic = CouShiSubject.getInstance();

        } else if(name.equals(PoShiMode.getInstance().getModuleName())) {
            this.topic = PoShiMode.getInstance();

        } else if(name.equals(PingShiMode.getInstance().getModuleName())) {
            this.topic = PingShiMode.getInstance();

        } else if(name.equals(IntegrateTestSubject.getInstance().getModuleName())) {
            this.topic = IntegrateTestSubject.getInstance();

        }

        if (examMode != 3) {
            // The cast needs the topic to be a MathLessThan10Subject, and questions then refers to
            // that subject's own list, not a copy, so changes to one show in the other.
            questions = ((MathLessThan10Subject)topic).selectedItems;

            answers = new String[questions.size()];
            for(int i=0; i<answers.length; i++) {
                answers[i] = String.valueOf(-1);
            }
        } else {
            // Correction mode rebuilds the sheet from the errors stored under sessionKey, pairing
            // each equation with the wrong answer given before.
            ArrayList<ExamError> errors = ExamRecordStore.getInstance().queryExamErrors(sessionKey);
            questions = new ArrayList<String>();
            answers = new String[errors.size()];

            for(int i=0; i<errors.size(); i++) {
                ExamError error = errors.get(i);

                questions.add(error.equation);
                answers[i] = error.answer;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Practice shows the first question at once with no clock.
        if (examMode == 0) {
            showQuestion(currentIndex);

        } else if (examMode == 1) {
            // A challenge gets a 60-second count-down and hides the equation until the start
            // animation ends.
            timeClock.setMode(TimeClock.MODE_COUNT_DN);
            timeClock.setMaxTime(60);
            timeClock.setCallback(timeoverCallback);

            equationZone.setVisibility(View.INVISIBLE);
            final WaitingDialog dialog = new WaitingDialog(getActivity());
            dialog.setAnim(R.drawable.anim_count_down, AppUtils.dpToPx(getActivity(), 40), AppUtils.dpToPx(getActivity(), 40));
            dialog.show();
            SoundPlayer.getInstance().play(0, false);
            // Message 0 is sent before 1 so the question appears before the clock starts.
            // The timer runs this task once, and ends its thread after it.
            countDownTimer = new Timer();
            countDownTimer.schedule(new TimerTask(){
                @Override
                public void run() {
                    dialog.dismiss();
                    messageHandler.sendEmptyMessage(0);
                    messageHandler.sendEmptyMessage(1);
                    countDownTimer.cancel();
                }
            }, 3000);
        } else if (examMode == 2 || examMode == 3) {
            // Exam and correction reuse the option buttons as submit, next and previous; only
            // correction shows the fourth, for marking.
            choiceButton0.setText(R.string.submit);
            choiceButton1.setText(R.string.next_question);
            choiceButton1.setVisibility(View.VISIBLE);
            choiceButton2.setText(R.string.last_question);
            choiceButton2.setVisibility(View.VISIBLE);
            if (examMode == 3) {
                choiceButton3.setText(R.string.marking_question);
                choiceButton3.setVisibility(View.VISIBLE);
            }
            showQuestion(currentIndex);
            // The note reads position over total, e.g. "1/20" for the first of 20 questions.
            showNote(String.valueOf(currentIndex+1) + "/" + questions.size());

            if (examMode == 2) {
                timeClock.setMode(TimeClock.MODE_COUNT_DN);
                // One clock covers the whole exam: 20 questions at 3 seconds give 60 seconds.
                timeClock.setMaxTime(questions.size() * secondsPerQuestion);
                timeClock.setCallback(timeoverCallback);
                timeClock.setVisibility(View.VISIBLE);
                timeClock.startCount();
            }
        }
    }

    public void showNote(String notice) {
        // Makes the note line visible and sets its text.
        noteView.setVisibility(View.VISIBLE);
        if (noteView != null) {
            noteView.setText(notice);
        }
    }

    public void showChallengeOver() {
        // The dialog asks for a nickname; confirming stores the score with it under the module and
        // operation names and closes the activity.
        RecordDialog dialog = new RecordDialog(getActivity());
        dialog.setTitle(R.string.challenge_over);

        String message = String.format(getString(R.string.challenge_detail),
                questionNumber-1);
        dialog.setMessage(message);
        dialog.setCallback(new RecordDialog.Callback() {
            @Override
            public void onConfirm(RecordDialog dialog) {
                ChallengeRecord record = new ChallengeRecord();
                record.score = questionNumber-1;
                // Stored as milliseconds since the epoch in text form.
                record.timestamp = String.valueOf(System.currentTimeMillis());
                record.nickname = dialog.getNickname();

                ChallengeRecordHolder.getInstance().store.insertRecord(
                        record, topic.getModuleName(), operationName);
                getActivity().finish();
            }
        });
        dialog.show();
        SoundPlayer.getInstance().play(2, false);
    }

    public void showCorrectionOver() {
        // Counts corrected answers that now pass isAnswerCorrect and shows total, right and wrong,
        // with no nickname field; confirming starts savePracticeResults.
        int total = questions.size();
        int correct = 0;
        for(int i=0; i<questions.size(); i++) {
            String equation = questions.get(i);
            boolean isRight = isAnswerCorrect(equation, answers[i]);
            if (isRight) {
                correct++;
            }
        }

        RecordDialog dialog = new RecordDialog(getActivity());
        dialog.setTitle(R.string.exam_correct_over);

        String message = String.format(getString(R.string.exam_correct_detail),
                total, correct, total-correct);
        dialog.setMessage(message);
        dialog.hideNicknameZone(true);
        dialog.setCallback(new RecordDialog.Callback() {
            @Override
            public void onConfirm(RecordDialog dialog) {
                confirmPracticeSave(ExerciseFragment.this);
            }
        });
        dialog.show();
        SoundPlayer.getInstance().play(1, false);
    }

    public static void confirmExamSave(ExerciseFragment frag) {
        frag.saveResultsWithNickname();
    }

    public void showExamOver() {
        int total = questions.size();
        int correct = 0;
        for(int i=0; i<questions.size(); i++) {
            String equation = questions.get(i);
            boolean isRight = isAnswerCorrect(equation, answers[i]);
            if (isRight) {
                correct++;
            }
        }
        // Integer division rounds the percentage down: 17 of 20 right gives 1700 / 20 = 85, and 2
        // of 3 gives 200 / 3 = 66.
        int score = correct * 100 / total;

        RecordDialog dialog = new RecordDialog(getActivity());
        dialog.setTitle(R.string.exam_over);

        String message = String.format(getString(R.string.exam_detail),
                total, correct, total-correct, score);
        dialog.setMessage(message);
        dialog.hideNicknameZone(true);
        dialog.setCallback(new RecordDialog.Callback() {
            @Override
            public void onConfirm(RecordDialog dialog) {
                confirmExamSave(ExerciseFragment.this);
            }
        });
        dialog.show();
        SoundPlayer.getInstance().play(1, false);
    }

    public final void saveResultsWithNickname() {
        // Saves the exam on a new thread behind a waiting dialog: each wrong answer is stored as
        // an exam error, then the percentage is stored as an exam record and the activity
        // finishes.
        final WaitingDialog dialog = new WaitingDialog(getActivity());
        dialog.setHint(R.string.waiting);
        dialog.show();

        new Thread() {
            @Override
            public void run() {
                // The same timestamp is written with every error and with the record of this exam.
                String timestamp = String.valueOf(System.currentTimeMillis());
                int total = questions.size();
                int correct = 0;
                for(int i=0; i<questions.size(); i++) {
                    String equation = questions.get(i);
                    boolean isRight = isAnswerCorrect(equation, answers[i]);
                    if (isRight) {
                        correct++;
                    } else {
                        ExamRecordStore.getInstance().insertExamError(equation, answers[i], timestamp);
                    }
                }
                int score = correct * 100 / total;
                ExamRecordStore.getInstance().insertExamRecord(
                        score, timestamp, topic.getModuleName(), operationName);

                dialog.dismiss();
                getActivity().finish();
            }
        }.start();
    }

    public void cancelTimer() {
        // Stops the clock if the views were built; public so subclasses can end timing early.
        if (timeClock != null) {
            timeClock.cancel();
        }
    }

    public final void savePracticeResults() {
        // On a new thread, each question of the sheet now answered right has its stored error for
        // sessionKey deleted, and each still wrong has its stored answer replaced, before the
        // activity finishes.
        final WaitingDialog dialog = new WaitingDialog(getActivity());
        dialog.setHint(R.string.waiting);
        dialog.show();

        new Thread() {
            @Override
            public void run() {
                int total = questions.size();
                for(int i=0; i<questions.size(); i++) {
                    String equation = questions.get(i);
                    boolean isRight = isAnswerCorrect(equation, answers[i]);
                    if (isRight) {
                        ExamRecordStore.getInstance().deleteExamError(equation, sessionKey);
                    } else {
                        ExamRecordStore.getInstance().updateExamError(equation, answers[i], sessionKey);
                    }
                }

                dialog.dismiss();
                getActivity().finish();
            }
        }.start();
    }

    public void addEquationView(View v) {
        // Lets showEquation code append its views; ignored before the views exist.
        if (equationZone != null) {
            equationZone.addView(v);
        }
    }

    public void showQuestion(int index) {
        // Clears the previous question's views and keypad links first, so showEquation only adds
        // new ones; index must lie within questions.
        equationZone.removeAllViews();
        numInput.cancelAssociatedTextView();
        equationZone.setVisibility(View.VISIBLE);

        String equation = questions.get(index);
        showEquation(index, equation);
    }

    public void associateInput(TextView tv) {
        // Sends typed digits to tv; does nothing without a keypad.
        if (numInput != null) {
            numInput.associateTextView(tv);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four buttons goes to its own handler with the button itself, so a subclass
        // can read or change its text.
        switch (v.getId()) {
            case R.id.bt0 : {
                onOption0Selected((TextView)v);
                break;
            }
            case R.id.bt1 : {
                onOption1Selected((TextView)v);
                break;
            }
            case R.id.bt2 : {
                onOption2Selected((TextView)v);
                break;
            }
            case R.id.bt3 : {
                onOption3Selected((TextView)v);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws equation for question index; addEquationView and associateInput are the helpers
     * offered for this.
     */
    public abstract void showEquation(int index, String equation);

    /**
     * Decides whether answer is right for equation; every score count and save above depends on
     * it.
     */
    public abstract boolean isAnswerCorrect(String equation, String answer);

    /**
     * In exam and correction modes bt0 is labelled submit, bt1 next, bt2 previous and bt3 marking,
     * as set in onActivityCreated.
     */
    public abstract void onOption0Selected(TextView tv);

    public abstract void onOption1Selected(TextView tv);

    public abstract void onOption2Selected(TextView tv);

    public abstract void onOption3Selected(TextView tv);

}
