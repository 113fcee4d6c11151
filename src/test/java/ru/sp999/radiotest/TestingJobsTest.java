/*
 * Drives the app the way a user would: from the main screen through mode and level choice into the
 * test screen. Each mode's behaviour is checked: learning reveals the answers, random testing and
 * the exam count right answers, and the exam also counts down time and judges pass or fail. The
 * helpers chain the screens by feeding the intent each activity actually started into the next
 * activity built by Robolectric. They read the private question list and index of TestActivity by
 * reflection, and poll the main looper with real sleeps for delayed work such as the wrong-answer
 * flash and the exam timer.
 */
package ru.sp999.radiotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

//----------------------------------------------------------------------
// Режимы тестирования, пройденные с главного экрана
//----------------------------------------------------------------------
@RunWith(RobolectricTestRunner.class)
public class TestingJobsTest {

	/**
	 * Maps an on-screen answer position 0–3 to its radio button, in the same order as the
	 * question's answerList.
	 */
	static final int[] RB = {R.id.rbAnswer1, R.id.rbAnswer2, R.id.rbAnswer3, R.id.rbAnswer4};

	// нажатие, как у пользователя: на выключенный элемент ничего не делает
	static void tap(View v) {
		// Skipping disabled views matches a real user and keeps checkedPerformClick from throwing
		// on a view that can't be clicked.
		if (v.isEnabled()) { shadowOf(v).checkedPerformClick(); }
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int color(View v) {
		// Returns 0 when there is no plain color background; the checks treat 0 as no highlight.
		return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
	}

	static LevelActivity levels(int mode) throws Exception {
		Activity main = MainActivityTest.launch();
		tap(main.findViewById(mode));
		return Robolectric.buildActivity(LevelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	// главный экран -> режим -> уровень -> тест
	static ActivityController<TestActivity> controller(int mode, int level) throws Exception {
		LevelActivity levels = levels(mode);
		tap(levels.llLevel.getChildAt(level));
		// Each step is built from the intent the previous activity really started, so the extras
		// arrive exactly as the app sent them.
		return Robolectric.buildActivity(TestActivity.class, shadowOf(levels).getNextStartedActivity()).setup();
	}

	static TestActivity start(int mode, int level) throws Exception {
		return controller(mode, level).get();
	}

	static Question current(TestActivity t) {
		// Reads private fields by name, so renaming them in TestActivity breaks these helpers only
		// at run time.
		ArrayList<Question> list = ReflectionHelpers.getField(t, "destinationList");
		return list.get((Integer) ReflectionHelpers.getField(t, "currentQuestionIndex"));
	}

	// индекс варианта с правильным (или неправильным) ответом на экране
	static int choice(TestActivity t, boolean right) {
		// Has no upper bound, so it requires the current question to have an answer of the wanted
		// kind; otherwise the index runs past the array.
		for (int i = 0; ; i++) { if (current(t).answerList[i].isRight() == right) { return i; } }
	}

	static void answer(TestActivity t, boolean right) {
		tap(t.findViewById(RB[choice(t, right)]));
		tap(t.findViewById(R.id.btnForward));
	}

	// ждет, пока тест не откроет следующую активность, прокручивая очередь UI
	static Intent awaitStarted(Activity a, Runnable eachTick) throws Exception {
		// Checks up to 300 times with 20 ms real sleeps, about six seconds in all. Each pass idles
		// the looper first and then runs eachTick, so the tick sees the state after each batch of
		// UI work.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (eachTick != null) { eachTick.run(); }
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) { return next; }
			Thread.sleep(20);
		}
		throw new AssertionError("no activity started");
	}

	// ждет первого тика таймера
	static void awaitText(Activity a, int id) throws Exception {
		// Stops as soon as the view has text or after 100 tries, about two seconds; it does not
		// fail by itself.
		for (int i = 0; i < 100 && text(a, id).isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static ResultActivity result(Intent intent) {
		return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
	}

	@Test
	public void levelChoiceListsLevelsAndStartsTestWithTheirMarks() throws Exception {
		LevelActivity levels = levels(R.id.btnExam);
		LinearLayout ll = levels.llLevel;
		assertEquals("Выберите категорию", ((TextView) ll.getChildAt(0)).getText().toString());
		// One caption followed by four level rows, each starting with its number and a period.
		assertEquals(5, ll.getChildCount());
		for (int i = 1; i <= 4; i++) {
			assertTrue(((TextView) ll.getChildAt(i)).getText().toString().startsWith(i + ". "));
		}
		assertEquals("3. Третья категория", ((TextView) ll.getChildAt(3)).getText().toString());
		tap(ll.getChildAt(3));
		Intent intent = shadowOf(levels).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.id.btnExam, intent.getIntExtra("typeTesting", 0));
		assertEquals(3, intent.getIntExtra("level", 0));
		assertEquals(4, intent.getIntExtra("total", 0));
		// For level 3 the test receives 4 as total and 3 as right, the count the result screen
		// later shows as needed to pass.
		assertEquals(3, intent.getIntExtra("right", 0));
	}

	@Test
	public void learningShowsLevelQuestionsInOrderWithRightAnswersAndStaysAtTheEnd() throws Exception {
		TestActivity t = start(R.id.btnLearning, 3);
		assertEquals(View.INVISIBLE, t.findViewById(R.id.tvScored).getVisibility());
		assertEquals(View.INVISIBLE, t.findViewById(R.id.tvTimeLeft).getVisibility());
		assertEquals("Правила радиосвязи", text(t, R.id.tvCategory));
		List<Integer> numbers = new ArrayList<Integer>();
		View forward = t.findViewById(R.id.btnForward);
		for (int q = 0; q < 4; q++) {
			numbers.add(current(t).getNumber());
			assertEquals(current(t).getText(), text(t, R.id.tvQuestion));
			int right = choice(t, true);
			for (int i = 0; i < 4; i++) {
				RadioButton rb = (RadioButton) t.findViewById(RB[i]);
				assertFalse(rb.isEnabled());
				assertEquals(i == right, rb.isChecked());
				// In learning mode every answer is disabled, and only the right one is checked and
				// green; the others keep the background color.
				assertEquals(t.getResources().getColor(i == right ? R.color.green_color : R.color.background_color), color(rb));
			}
			tap(forward);
		}
		// Level 3's question numbers in their stored order, which shows that learning does not
		// shuffle the questions.
		assertEquals(Arrays.asList(1, 5, 12, 22), numbers);
		String last = text(t, R.id.tvQuestion);
		tap(forward);
		// Forward on the last question keeps it on screen and starts no result screen.
		assertEquals(last, text(t, R.id.tvQuestion));
		assertNull(shadowOf(t).getNextStartedActivity());
	}

	@Test
	public void randomTestingGoesOnAtRightAnswerAndFlashesWrongOne() throws Exception {
		TestActivity t = start(R.id.btnRandomTesting, 4);
		assertEquals(View.VISIBLE, t.findViewById(R.id.tvScored).getVisibility());
		answer(t, true);
		// One right answer so far out of the level's two questions.
		assertEquals("Правильных ответов: 1 из 2", text(t, R.id.tvScored));
		final int wrong = choice(t, false), right = choice(t, true);
		final int red = t.getResources().getColor(R.color.red_color), green = t.getResources().getColor(R.color.green_color);
		final View rbWrong = t.findViewById(RB[wrong]), rbRight = t.findViewById(RB[right]);
		final boolean[] seen = new boolean[2];
		answer(t, false);
		assertEquals("Неправильный ответ!", ShadowToast.getTextOfLatestToast());
		// After a wrong answer the buttons are disabled while the wrong choice flashes red and the
		// right one green.
		assertFalse(rbRight.isEnabled());
		long started = System.currentTimeMillis();
		Intent intent = awaitStarted(t, new Runnable() {
			public void run() {
				seen[0] |= color(rbWrong) == red;
				seen[1] |= color(rbRight) == green;
			}
		});
		// The result screen opens only after the flash, at least 2.5 s later, and both colors must
		// have been seen at some tick.
		assertTrue(System.currentTimeMillis() - started >= 2500);
		assertTrue(seen[0] && seen[1]);
		assertEquals(1, intent.getIntExtra("countRightAnswers", 0));
		assertEquals(2, intent.getIntExtra("right", 0));
		// Random testing sets no pass mark, so the verdict line stays hidden.
		assertEquals(View.INVISIBLE, result(intent).findViewById(R.id.tvResult).getVisibility());
	}

	@Test
	public void examCountsDownAndPassesAtLevelMark() throws Exception {
		TestActivity t = start(R.id.btnExam, 4);
		awaitText(t, R.id.tvTimeLeft);
		// The first tick may come at the full hour or a few seconds later, hence both forms.
		assertTrue(text(t, R.id.tvTimeLeft).matches("Осталось времени: (01:00:00|00:59:5\\d)"));
		answer(t, true);
		answer(t, true);
		// Answering both questions of level 4 right opens the result at once, without waiting for
		// the timer.
		ResultActivity r = result(shadowOf(t).getNextStartedActivity());
		assertEquals("Экзамен сдан", text(r, R.id.tvResult));
		assertEquals(r.getResources().getColor(R.color.green_color), ((TextView) r.findViewById(R.id.tvResult)).getCurrentTextColor());
	}

	@Test
	public void examTimeOutOpensResultJudgedByLevelMark() throws Exception {
		TestActivity t = start(R.id.btnExam, 1);
		// Zeroing the private time field makes the countdown expire at its next tick instead of
		// after the full time.
		ReflectionHelpers.setField(t, "time", 0L);
		Intent intent = awaitStarted(t, null);
		assertTrue(intent.getBooleanExtra("timeOut", false));
		ResultActivity r = result(intent);
		assertEquals("Время истекло", text(r, R.id.tvResultCaption));
		// With no answers given, level 1's six questions score 0 against its mark of 5, so the
		// exam fails.
		assertEquals("Правильных ответов: 0 из 6 (для зачета нужно 5)", text(r, R.id.tvScored2));
		assertEquals("Экзамен не сдан", text(r, R.id.tvResult));
	}

	@Test
	public void examLeftBeforeEndOpensNoResultLater() throws Exception {
		ActivityController<TestActivity> c = controller(R.id.btnExam, 1);
		TestActivity t = c.get();
		c.pause().stop().destroy();
		// The activity is already destroyed before time is zeroed and the looper is idled; any
		// tick still running must not start the result screen.
		ReflectionHelpers.setField(t, "time", 0L);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(t).getNextStartedActivity());
	}

	@Test
	public void pictureButtonOpensQuestionPictureAndTapClosesIt() throws Exception {
		TestActivity t = start(R.id.btnLearning, 3);
		View btnPicture = t.findViewById(R.id.btnPicture);
		assertEquals(View.INVISIBLE, btnPicture.getVisibility());
		// Three forward taps reach level 3's fourth question, the only one of its questions that
		// shows the picture button.
		for (int i = 0; i < 3; i++) { tap(t.findViewById(R.id.btnForward)); }
		assertEquals(View.VISIBLE, btnPicture.getVisibility());
		tap(btnPicture);
		Intent intent = shadowOf(t).getNextStartedActivity();
		assertEquals("p22_23", intent.getStringExtra("picture"));
		PictureActivity p = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
		ImageView img = (ImageView) p.findViewById(R.id.imgPicture);
		assertEquals(R.drawable.p22_23, shadowOf(img.getDrawable()).getCreatedFromResId());
		tap(img);
		assertTrue(p.isFinishing());
		// после последнего вопроса на экране остается его рисунок
		tap(t.findViewById(R.id.btnForward));
		tap(btnPicture);
		assertEquals("p22_23", shadowOf(t).getNextStartedActivity().getStringExtra("picture"));
	}

	@Test
	public void resultShowsScoreAndProtocolAndClosesTest() throws Exception {
		TestActivity t = start(R.id.btnExam, 3);
		answer(t, false);
		answer(t, false);
		answer(t, true);
		answer(t, true);
		ArrayList<Question> questions = ReflectionHelpers.getField(t, "destinationList");
		ResultActivity r = result(shadowOf(t).getNextStartedActivity());
		// Opening the result finishes the test activity, so Back does not return to a finished
		// test.
		assertTrue(t.isFinishing());
		assertEquals("Тестирование завершено", text(r, R.id.tvResultCaption));
		assertEquals("Пройдено вопросов: 4 из 4", text(r, R.id.tvPassed2));
		assertEquals("Правильных ответов: 2 из 4 (для зачета нужно 3)", text(r, R.id.tvScored2));
		// The run takes only a few seconds, so the elapsed time stays under ten seconds.
		assertTrue(text(r, R.id.tvElapsedTime).startsWith("Затрачено времени: 00:00:0"));
		assertEquals("Экзамен не сдан", text(r, R.id.tvResult));
		assertEquals(r.getResources().getColor(R.color.red_color), ((TextView) r.findViewById(R.id.tvResult)).getCurrentTextColor());
		int green = r.getResources().getColor(R.color.green_color), red = r.getResources().getColor(R.color.red_color);
		LinearLayout ll = (LinearLayout) r.findViewById(R.id.llResult);
		int child = 0;
		for (int q = 0; q < 4; q++) {
			Question question = questions.get(q);
			TextView tv = (TextView) ll.getChildAt(child++);
			assertEquals(question.getText(), tv.getText().toString());
			// destinationList holds the questions in the order they were asked, and the first two
			// were answered wrong.
			assertEquals(q < 2 ? red : green, color(tv));
			// An image view follows the question text only when the question has a picture name,
			// so the child index moves on only in that case.
			if (!question.getImage().isEmpty()) {
				ImageView img = (ImageView) ll.getChildAt(child++);
				assertEquals(r.getResources().getIdentifier(question.getImage(), "drawable", r.getPackageName()), shadowOf(img.getDrawable()).getCreatedFromResId());
			}
			RadioGroup rg = (RadioGroup) ll.getChildAt(child++);
			for (int i = 0; i < 4; i++) {
				RadioButton rb = (RadioButton) rg.getChildAt(i);
				Answer a = question.answerList[i];
				boolean chosen = a.getNumber().equals(question.getSelectedAnswer());
				assertEquals(a.getText(), rb.getText().toString());
				assertEquals(chosen, rb.isChecked());
				// The right answer is green; the chosen answer is red when it is wrong; any other
				// answer has no colored background, which color() reports as 0.
				assertEquals(a.isRight() ? green : chosen ? red : 0, color(rb));
			}
		}
		// Question text, optional picture and answer group for each question must make up every
		// child of the layout, with nothing left over.
		assertEquals(ll.getChildCount(), child);
	}

}
