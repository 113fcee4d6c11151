/*
 * Runs a quiz session over questions loaded from the app's XML resource. createTest parses
 * categories, questions and answers, drops questions below the chosen level, and orders the rest
 * into destinationList according to the mode id passed in the Intent. initQuestion shows the
 * question at currentQuestionIndex, and each Forward click records the choice, scores it and
 * advances. After the last question, or when the exam countdown runs out, ResultActivity receives
 * the questions and counts. A one-second Timer drives the countdown, and in random-testing mode a
 * second, half-second Timer flashes the wrong and right answers before moving on; both run on
 * background threads and share the activity's fields with the UI thread.
 */
package ru.sp999.radiotest;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;

public class TestActivity extends Activity implements View.OnClickListener {

	/**
	 * Category names in document order; a question's category number is a 1-based index into this
	 * list, as initQuestion shows.
	 */
	private ArrayList<String> categoryList;
	/**
	 * Questions as parsed and left after the level filter; createTest moves them out into
	 * destinationList, all of them or, in exam mode, up to total of them.
	 */
	private ArrayList<Question> sourceList;
	/**
	 * Questions of this session in the order they are asked; it is also sent to ResultActivity as
	 * a parcelable list carrying each recorded answer.
	 */
	private ArrayList<Question> destinationList;
	private TextView tvPassed;
	private TextView tvScored;
	private TextView tvTimeLeft;
	private TextView tvCategory;
	private TextView tvQuestion;
	/**
	 * Index i shows answerList[i] of the current question, so every question needs at least four
	 * answers.
	 */
	private RadioButton rbAnswer[];
	private RadioGroup rgAnswers;
	private Random random;
	private Button btnPicture;
	private Button btnForward;
	/**
	 * Holds the id of a mode button (R.id.btnExam, btnRandomTesting or btnLearning) and is
	 * compared with those ids throughout.
	 */
	private int typeTesting;
	private int level;
	/**
	 * total is the exam question count and right the pass mark; right is only forwarded to
	 * ResultActivity.
	 */
	private int total;
	private int right;

	/**
	 * Set in onCreate and used as the Context for the result Intents.
	 */
	public static TestActivity testActivity;

	private static final int TAG_NONE = 0;
	private static final int TAG_CATEGORY = 2;
	private static final int TAG_QUESTION = 3;
	private static final int TAG_ANSWER = 4;

	/**
	 * Countdown timer started by createTest; its task ticks every second, and each path that
	 * finishes the session cancels it.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Flash timer for a wrong answer in random testing; a new one replaces any that is still
	 * running.
	 */
	private Timer timerWrong;
	private TimerTask timerWrongTask;
	private int currentQuestionIndex;
	private int countRightAnswers;
	/**
	 * Flash phase, toggled between 0 and 1 on each half-second tick.
	 */
	private int flashWrong;
	private int selectedAnswerIndex;
	private int rightAnswerIndex;

	/**
	 * time is the countdown length in ms, previousTime its start and currentTime the last tick, so
	 * currentTime - previousTime is the elapsed time to within one tick.
	 */
	private long time;
	private long previousTime;
	private long currentTime;
	private long timeWrong;
	private long previousTimeWrong;
	private long currentTimeWrong;
	/**
	 * Flash length in seconds: two 500 ms ticks per second gives timeWrong = 500*(2*3) = 3000 ms.
	 */
	private static final int DELAY_FOR_WRONG_ANSWER = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_test);
		testActivity = this;
		tvPassed = (TextView) findViewById(R.id.tvPassed);
		tvScored = (TextView) findViewById(R.id.tvScored);
		tvTimeLeft = (TextView) findViewById(R.id.tvTimeLeft);
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		tvQuestion = (TextView) findViewById(R.id.tvQuestion);
		rgAnswers = (RadioGroup) findViewById(R.id.rgAnswers);
		int rbId[] = new int[] {R.id.rbAnswer1, R.id.rbAnswer2, R.id.rbAnswer3, R.id.rbAnswer4};
		rbAnswer = new RadioButton[4];
		for(int i = 0; i < 4; i++) { rbAnswer[i] = (RadioButton) findViewById(rbId[i]); }
		btnPicture = (Button) findViewById(R.id.btnPicture);
		btnPicture.setOnClickListener(this);
		btnForward = (Button) findViewById(R.id.btnForward);
		btnForward.setOnClickListener(this);
		random = new Random();
		Intent intent = this.getIntent();
		// typeTesting is matched against the mode button ids in createTest; level, total and right
		// fall back to 4, 20 and 15.
		typeTesting = intent.getIntExtra("typeTesting", 1);
		level = intent.getIntExtra("level", 4); //по умолчанию 4?
		total = intent.getIntExtra("total", 20); //по умолчанию 20?
		right = intent.getIntExtra("right", 15); //по умолчанию 15?
		createTest(typeTesting, level);
		// The remaining-time label is shown only in exam mode, and the score is hidden in learning
		// mode, where answers are pre-selected.
		tvTimeLeft.setVisibility(typeTesting == R.id.btnExam ? View.VISIBLE : View.INVISIBLE);
		tvScored.setVisibility(typeTesting == R.id.btnLearning ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onStart() {
		Log.d("TEST", "onStart");
		super.onStart();
	}

	@Override
	public void onRestart() {
		Log.d("TEST", "onRestart");
		super.onRestart();
	}

	@Override
	public void onResume() {
		Log.d("TEST", "onResume");
		super.onResume();
	}

	/**
	 * Timers are not stopped here or in onStop, so the countdown keeps running while the activity
	 * is hidden; only onDestroy cancels them.
	 */
	@Override
	public void onPause() {
		Log.d("TEST", "onPause");
		Log.d("TEST", timer != null ? "timer is life" : "timer is dead");
		super.onPause();
		Log.d("TEST", timer != null ? "timer is life" : "timer is dead");
	}

	@Override
	public void onStop() {
		Log.d("TEST", "onStop");
		Log.d("TEST", timer != null ? "timer is life" : "timer is dead");
		super.onStop();
		Log.d("TEST", timer != null ? "timer is life" : "timer is dead");
	}

	@Override
	public void onDestroy() {
		Log.d("TEST", "onDestroy");
		Log.d("TEST", timer != null ? "timer is life" : "timer is dead");
		// таймеры останавливаются вместе с активностью, иначе они откроют результат уже закрытого теста
		if (timer != null) { timer.cancel(); }
		if (timerWrong != null) { timerWrong.cancel(); }
		super.onDestroy();
		Log.d("TEST", timer != null ? "timer is life" : "timer is dead");
	}

	/**
	 * Rebuilds all three lists, then shows the first question and restarts the countdown. A parse
	 * error is shown as a Toast and keeps whatever was read before it.
	 */
	private void createTest(int typeTesting, int level) {
		String number = null;
		int currentTag = TAG_NONE;
		categoryList = new ArrayList<String>();
		sourceList = new ArrayList<Question>();
		destinationList = new ArrayList<Question>();
		XmlResourceParser xpp = null;
		try {
			// Resources come from MainActivity's static instance, so that activity must already
			// have been created.
			xpp = MainActivity.mainActivity.getResources().getXml(R.xml.test);
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					// currentTag remembers the last start tag so the following TEXT event goes
					// to the right list. Any other tag resets it, so its text is ignored.
					if (xpp.getName().equals("category") ) { currentTag = TAG_CATEGORY; } else 
					if (xpp.getName().equals("question") ) { 
						currentTag = TAG_QUESTION;
						sourceList.add(new Question(xpp.getAttributeValue(null, "number"), //input: number,level,category,text,image,rightAnswer
							xpp.getAttributeValue(null, "level"), 
							xpp.getAttributeValue(null, "category"), 
							xpp.getAttributeValue(null, "text"), 
							xpp.getAttributeValue(null, "image"), 
							xpp.getAttributeValue(null, "rightAnswer")));
					} else
					if (xpp.getName().equals("answer")) { currentTag = TAG_ANSWER; number = xpp.getAttributeValue(null, "number"); } else
					currentTag = TAG_NONE;
				} else
				if (xpp.getEventType() == XmlPullParser.TEXT) {	
					switch(currentTag) { //input: category:category
						case TAG_CATEGORY:
							categoryList.add(xpp.getText());
							break;
						case TAG_ANSWER:
							//input: question:number, answer:number+text
							sourceList.get(sourceList.size() - 1).addAnswer(number, xpp.getText()); 
							break;
					}
				} else
				if (xpp.getEventType() == XmlPullParser.END_TAG) {
					// mixAnswers runs only at the closing tag, once every answer of that question
					// has been added.
					if (xpp.getName().equals("question") ) { sourceList.get(sourceList.size() - 1).mixAnswers(); }
				}
				xpp.next();
			}
		} catch (Throwable t) { Toast.makeText(MainActivity.mainActivity, "Ошибка при загрузке XML-документа: " + t.toString(), Toast.LENGTH_LONG).show(); }
		finally { if (xpp != null) { xpp.close(); } }
		// The index advances only when nothing is removed, because removal shifts the next element
		// into slot i. With level 4, levels 3, 5, 2 leave just the level-5 question.
		for(int i = 0; i < sourceList.size(); ) { //удаляем вопросы уровня менее level
			if (sourceList.get(i).getLevel() < level) {	sourceList.remove(i); } else { i++; } //remove
		}
		switch (typeTesting) {
			case R.id.btnExam: //total - количество вопросов, right - проходной балл
				// Picks without repetition, since each chosen question leaves sourceList. With
				// total 20 and 12 eligible questions, the loop stops after 12.
				for(int i = 0; i < total && sourceList.size() > 0; i++) { //переносим total вопросов случайно
					int j = random.nextInt(sourceList.size());
					destinationList.add(sourceList.get(j)); //source to destination
					sourceList.remove(j); //source remove
				}
				break;
			case R.id.btnRandomTesting:
				while (sourceList.size() > 0) { //переносим все вопросы в случайном порядке
					int j = random.nextInt(sourceList.size());
					destinationList.add(sourceList.get(j)); //source to destination
					sourceList.remove(j); //source remove
				}
				break;
			case R.id.btnLearning:
				while (sourceList.size() > 0) { //переносим все вопросы последовательно
					destinationList.add(sourceList.get(0)); //source to destination
					sourceList.remove(0); //source remove
				}
				break;
		}
		currentQuestionIndex = 0;
		countRightAnswers = 0;
		initQuestion();
		// Cancelling first keeps a repeated createTest call from leaving an older countdown
		// running.
		if (timer != null) { timer.cancel(); }
		timer = new Timer();
		timerTask = new MyTimerTask();
		// 3600000 ms is one hour; with a 1000 ms period, the first tick runs at once.
		time = 3600000; //сколько отсчитывает с начала
		previousTime = System.currentTimeMillis(); //время старта
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Requires currentQuestionIndex to be inside destinationList. The passed counter shows
	 * questions finished so far, e.g. 0 of 20 on the first question.
	 */
	public void initQuestion() {
		tvPassed.setText(String.format(getResources().getString(R.string.passed), currentQuestionIndex, destinationList.size())); 
		tvScored.setText(String.format(getResources().getString(R.string.scored), countRightAnswers, destinationList.size())); 
		// Categories are numbered from 1, so category 1 maps to categoryList[0].
		tvCategory.setText(categoryList.get(destinationList.get(currentQuestionIndex).getCategory() - 1));
		tvQuestion.setText(destinationList.get(currentQuestionIndex).getText());
		btnPicture.setVisibility(destinationList.get(currentQuestionIndex).getImage().length() > 0 ? View.VISIBLE : View.INVISIBLE);
		// Clearing removes the previous question's choice; in learning mode the right answer is
		// checked again in the loop below.
		rgAnswers.clearCheck();
		for(int i = 0; i < 4; i++) {
			rbAnswer[i].setText(destinationList.get(currentQuestionIndex).answerList[i].getText());
			rbAnswer[i].setBackgroundColor(getResources().getColor(R.color.background_color));
			if (typeTesting == R.id.btnLearning && destinationList.get(currentQuestionIndex).answerList[i].isRight()) {
				rbAnswer[i].setChecked(true);
				rbAnswer[i].setBackgroundColor(getResources().getColor(R.color.green_color));
			}
			// Re-enables buttons that a wrong-answer flash disabled, except in learning mode,
			// where they stay read-only.
			rbAnswer[i].setEnabled(typeTesting != R.id.btnLearning);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intentPicture;
		int isRight;
		switch (v.getId()) {
			case R.id.btnPicture:
				intentPicture = new Intent(TestActivity.this, PictureActivity.class);
				// после последнего вопроса индекс выходит за список, а на экране остается последний вопрос
				intentPicture.putExtra("picture", destinationList.get(Math.min(currentQuestionIndex, destinationList.size() - 1)).getImage());
				startActivity(intentPicture);
				break;
			case R.id.btnForward:
				// Gives the checked button's position in the group, or -1 when nothing is checked.
				// That position indexes both answerList and rbAnswer, so the group's children must
				// follow their order.
				selectedAnswerIndex = rgAnswers.indexOfChild(rgAnswers.findViewById(rgAnswers.getCheckedRadioButtonId()));
				isRight = 0;
				if (selectedAnswerIndex >= 0) {
					// Records the answer's own number, not its position on screen.
					destinationList.get(currentQuestionIndex).setSelectedAnswer(destinationList.get(currentQuestionIndex).answerList[selectedAnswerIndex].getNumber()); //set selected answer
					isRight = destinationList.get(currentQuestionIndex).answerList[selectedAnswerIndex].isRight() ? 1 : 0;
					countRightAnswers += isRight;
				}
				// An unanswered question counts as wrong here. In random testing the move to the
				// next question waits for the flash timer; in other modes it happens at once.
				if (isRight == 0 && typeTesting == R.id.btnRandomTesting) {
					for(int i = 0; i < 4; i++) {
						rbAnswer[i].setEnabled(false);
						if (destinationList.get(currentQuestionIndex).answerList[i].isRight()) { rightAnswerIndex = i; }
					}
					flashWrong = 0;
					// Forward stays enabled during a flash, so another click restarts it;
					// cancelling the old timer keeps only one flash running.
					if (timerWrong != null) { timerWrong.cancel(); }
					timerWrong = new Timer();
					timerWrongTask = new MyTimerWrongTask();
					// Ticks every 500 ms and ends on the first tick after more than 3000 ms, about
					// eight ticks.
					timeWrong = 500*(2*DELAY_FOR_WRONG_ANSWER); //сколько отсчитывает с начала
					previousTimeWrong = System.currentTimeMillis(); //время старта
					timerWrong.schedule(timerWrongTask, 0, 500);
					Toast.makeText(this, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
				} else {
					currentQuestionIndex++;
					if (currentQuestionIndex < destinationList.size()) {
						initQuestion();
					} else {
						// Stops the countdown once the last question is done. Learning mode then
						// simply stays on the last screen, with Forward disabled.
						timer.cancel();
						btnForward.setEnabled(false);
						if (typeTesting != R.id.btnLearning) {
							Intent intentResult = new Intent(testActivity, ResultActivity.class);
								intentResult.putExtra("currentQuestionIndex", currentQuestionIndex);
								intentResult.putExtra("countRightAnswers", countRightAnswers);
								intentResult.putExtra("countQuestions", destinationList.size());
								// elapsedTime uses the last countdown tick, so it can lag real
								// time by up to a second.
								intentResult.putExtra("elapsedTime", currentTime - previousTime);
								intentResult.putExtra("typeTesting", typeTesting);
								intentResult.putExtra("right", right);
								intentResult.putParcelableArrayListExtra("questions", destinationList);
							startActivity(intentResult);
						}
					}
				}
				break;
		}
	}

	/**
	 * Runs on the Timer's thread every second. Remaining time is time + previousTime -
	 * currentTime, clamped at 0 for display; formatting it as a GMT clock time prints it as a
	 * duration, so 3535000 ms left shows 00:58:55.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			currentTime = System.currentTimeMillis();
			final String strTime = simpleDateFormat.format(time + previousTime - currentTime < 0 ? 0 : time + previousTime - currentTime);
    		// Only exam mode ends on timeout; other modes keep ticking with the value held at zero
    		// and the label hidden. elapsedTime is then the full countdown length.
    		if (time + previousTime - currentTime < 0 && typeTesting == R.id.btnExam) {
    			timer.cancel();
    			Intent intentResult = new Intent(testActivity, ResultActivity.class);
    				intentResult.putExtra("timeOut", true);
    				intentResult.putExtra("currentQuestionIndex", currentQuestionIndex);
    				intentResult.putExtra("countRightAnswers", countRightAnswers);
    				intentResult.putExtra("countQuestions", destinationList.size());
    				intentResult.putExtra("elapsedTime", time);
    				intentResult.putExtra("typeTesting", typeTesting);
    				intentResult.putExtra("right", right);
    				intentResult.putParcelableArrayListExtra("questions", destinationList);
    			startActivity(intentResult);
    		}
        	// Android views may only be changed on the UI thread, so the label update is posted
        	// there.
        	runOnUiThread(new Runnable() { //надо в UI?
        		@Override
				public void run() {
    				if (typeTesting == R.id.btnExam) { tvTimeLeft.setText(String.format(getResources().getString(R.string.time_left), strTime)); }
        		}
        	});
        }
    }

	/**
	 * Runs every 500 ms on the timer thread. flashWrong starts at 0, so the first tick paints the
	 * chosen answer red and the right one plain, the next paints the chosen one plain and the
	 * right one green, and so on.
	 */
	class MyTimerWrongTask extends TimerTask {
		@Override
		public void run() {
			flashWrong = 1 - flashWrong;
			currentTimeWrong = System.currentTimeMillis();
			// Cancelling here stops further ticks; the advance itself happens in the posted
			// Runnable on the UI thread, which repeats this check with the same currentTimeWrong.
			if (timeWrong + previousTimeWrong - currentTimeWrong < 0) { timerWrong.cancel(); }
    		runOnUiThread(new Runnable() { //надо в UI?
        		@Override
				public void run() {
        			// With no answer chosen, selectedAnswerIndex is -1 and only the right answer
        			// flashes.
        			if (selectedAnswerIndex >= 0)
        				rbAnswer[selectedAnswerIndex].setBackgroundColor(getResources().getColor(flashWrong == 0 ? R.color.background_color : R.color.red_color));
    				rbAnswer[rightAnswerIndex].setBackgroundColor(getResources().getColor(flashWrong == 0 ? R.color.green_color : R.color.background_color));
        			if (timeWrong + previousTimeWrong - currentTimeWrong < 0) {
        				// Advances as a correct Forward click would, and initQuestion re-enables
        				// the buttons.
        				currentQuestionIndex++;
        				if (currentQuestionIndex < destinationList.size()) {
        					initQuestion();
        				} else {
        					timer.cancel();
        					Intent intentResult = new Intent(testActivity, ResultActivity.class);
        						intentResult.putExtra("currentQuestionIndex", currentQuestionIndex);
        						intentResult.putExtra("countRightAnswers", countRightAnswers);
        						intentResult.putExtra("countQuestions", destinationList.size());
        						intentResult.putExtra("elapsedTime", currentTime - previousTime);
        	    				intentResult.putExtra("typeTesting", typeTesting);
        	    				intentResult.putExtra("right", right);
        						intentResult.putParcelableArrayListExtra("questions", destinationList);
        					startActivity(intentResult);
        				}
        			}
        		}
        	});
        }
    }

}
