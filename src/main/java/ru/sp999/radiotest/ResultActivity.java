/*
 * Shows the outcome of a finished test. The screen gives a caption for time-out or normal end,
 * counts of passed and correctly answered questions, the elapsed time and, in exam mode, a pass or
 * fail verdict. Below that it builds a protocol of every question with its picture, if any, and
 * its answers as disabled radio buttons. The right answer is coloured green and a wrong choice
 * red. All data comes from the launching intent's extras. At the end it finishes TestActivity
 * through its static reference, and PictureActivity if one exists, so pressing back does not
 * return to them.
 */
package ru.sp999.radiotest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

//----------------------------------------------------------------------
// Активность результата теста
//----------------------------------------------------------------------
public class ResultActivity extends Activity {
	
	// управляющие элементы
	private TextView tvResultCaption;
	private TextView tvPassed2;
	private TextView tvScored2;
	private TextView tvElapsedTime;
	private TextView tvResult;
	private LinearLayout llResult;
	
	// событие создания активности
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// скрыть заголовок
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// отображение в полноэкранном режиме
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		setContentView(R.layout.activity_result);

		// инициализация управляющих элементов
		tvResultCaption = (TextView)findViewById(R.id.tvResultCaption);
		tvPassed2 = (TextView)findViewById(R.id.tvPassed2);
		tvScored2 = (TextView)findViewById(R.id.tvScored2);
		tvElapsedTime = (TextView)findViewById(R.id.tvElapsedTime);
		tvResult = (TextView)findViewById(R.id.tvResult);
		llResult = (LinearLayout)findViewById(R.id.llResult);

		// читаем параметры
		Intent intent = getIntent();
		boolean timeOut = intent.getBooleanExtra("timeOut", false);
		// The number of passed questions comes from the "currentQuestionIndex" extra; the pass
		// threshold right defaults to 15 when absent.
		int passedQuestions = intent.getIntExtra("currentQuestionIndex", 0);
		int countRightAnswers = intent.getIntExtra("countRightAnswers", 0);
		int countQuestions = intent.getIntExtra("countQuestions", 0);
		long elapsedTime = intent.getLongExtra("elapsedTime", 0);
		int typeTesting = intent.getIntExtra("typeTesting", 0);
		int right = intent.getIntExtra("right", 15);
		// Each question must carry a non-null answerList, since the protocol loop reads its
		// length.
		ArrayList<Question> questionList = intent.getParcelableArrayListExtra("questions");
		
		// отображаем результат
		tvResultCaption.setText(getResources().getString(timeOut ? R.string.time_out : R.string.test_end));
		tvPassed2.setText(String.format(getResources().getString(R.string.passed), passedQuestions, countQuestions));
		tvScored2.setText(String.format(getResources().getString(R.string.scored2), countRightAnswers, countQuestions, right));
		// elapsedTime is in milliseconds and is formatted as a time of day in GMT so no zone
		// offset is added; e.g. 3725000 ms shows 01:02:05. HH runs 0 to 23, so durations of a day
		// or more wrap around.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String strElapsedTime = dateFormat.format(elapsedTime);
		tvElapsedTime.setText(String.format(getResources().getString(R.string.elapsed_time), strElapsedTime));
		// typeTesting is the id of the main-screen button passed on through LevelActivity; only
		// the exam button shows a verdict. The exam is passed when countRightAnswers >= right,
		// e.g. 15 of 20 with right 15 passes and 14 fails.
		tvResult.setVisibility(typeTesting == R.id.btnExam ? View.VISIBLE : View.INVISIBLE);
		if (typeTesting == R.id.btnExam) {
			tvResult.setText(getResources().getString(countRightAnswers >= right ? R.string.exam_passed : R.string.exam_not_passed));
			tvResult.setTextColor(getResources().getColor(countRightAnswers >= right ? R.color.green_color : R.color.red_color));
		}
		
		// Отображаем протокол
		// Задаем девовые параметры с вопросом
		LinearLayout.LayoutParams lpQuestion = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance is shared by the question texts, answer groups and answer
		// buttons.
		lpQuestion.leftMargin = 10;
		lpQuestion.rightMargin = 10;

		// Задаем девовые параметры с картинкой
		LinearLayout.LayoutParams lpPicture = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		for (int i = 0; i < questionList.size(); i++) {
			TextView tvQuestion = new TextView(this);
			tvQuestion.setText(questionList.get(i).getText());
			tvQuestion.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tvQuestion.setLayoutParams(lpQuestion);
			// Green when the selected answer equals the right answer's number, red otherwise,
			// which covers questions left with an empty selection.
			tvQuestion.setBackgroundColor(getResources().getColor(questionList.get(i).getSelectedAnswer().equals(questionList.get(i).getRightAnswer()) ? R.color.green_color : R.color.red_color));
			llResult.addView(tvQuestion);
			
			// Если к вопросу приложена картинка то выводим ее
			if (!questionList.get(i).getImage().isEmpty()) {

				ImageView imgPicture = new ImageView(this);
				imgPicture.setLayoutParams(lpPicture);
				// Растянуть по размеру и центрировать
				imgPicture.setScaleType(ScaleType.FIT_CENTER);
				
				// The image name is looked up as a drawable by name; an unknown name gives id 0.
				imgPicture.setImageResource(getResources().getIdentifier(questionList.get(i).getImage(), "drawable", getPackageName()));
				llResult.addView(imgPicture);
				
			}
			
			RadioGroup rgAnswers = new RadioGroup(this);
			rgAnswers.setLayoutParams(lpQuestion);
			
			for (int j = 0; j < questionList.get(i).answerList.length; j++) {
				RadioButton rbAnswer = new RadioButton(this);
				// Запрещаем радиоботтон изменять состояние, он будет туть только для подкраски
				rbAnswer.setEnabled(false);
				rbAnswer.setText(questionList.get(i).answerList[j].getText());
				rbAnswer.setTextAppearance(this, android.R.style.TextAppearance_Small);
				// An answer is marked right by comparing its number string with rightAnswer, and
				// checked when that number equals the selected answer.
				rbAnswer.setLayoutParams(lpQuestion);
				// Если ответ правильный, подкрашиваем ответ зеленым цветом
				if (questionList.get(i).answerList[j].getNumber().equals(questionList.get(i).getRightAnswer())) {
					rbAnswer.setBackgroundColor(getResources().getColor(R.color.green_color));
				}
				// Отмечаем выбранный вариант
				rbAnswer.setChecked(questionList.get(i).getSelectedAnswer().equals(questionList.get(i).answerList[j].getNumber()));
				// Если выбранный вариант не правильный, но подкрашиваем красным цветом
				if ( questionList.get(i).getSelectedAnswer().equals(questionList.get(i).answerList[j].getNumber()) &&
					!questionList.get(i).answerList[j].getNumber().equals(questionList.get(i).getRightAnswer())) {
					// Red only for a selected wrong answer; a selected right answer keeps its
					// green background.
					rbAnswer.setBackgroundColor(getResources().getColor(R.color.red_color));
				}
				rgAnswers.addView(rbAnswer);
			}
			
			llResult.addView(rgAnswers);

		}
		
		// закрываем активность тестирования
		TestActivity.testActivity.finish();

		// закрываем активность изображений
		if (PictureActivity.pictureActivity != null) {
			// The null check covers the case where no picture screen was ever opened.
			PictureActivity.pictureActivity.finish();
		}
		
	}
	
}
