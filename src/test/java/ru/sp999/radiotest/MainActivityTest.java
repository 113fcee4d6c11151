/*
 * Robolectric tests that start the app through its launcher intent and check the main screen. Each
 * mode button must open level choice with its own view id as the typeTesting extra. A question
 * whose answers have been shuffled must keep that answer order through a Parcel round trip.
 */
package ru.sp999.radiotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//----------------------------------------------------------------------
// Запуск приложения и главный экран
//----------------------------------------------------------------------
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// запускает приложение так, как его запускает лаунчер
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ru.sp999.radiotest");
		assertNotNull(intent);
		// The activity class is taken from the launcher intent, so the test follows whichever
		// activity the manifest marks as the launcher.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, so the layout and its buttons exist before the
		// test looks them up.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void launcherShowsModesAndEachOpensLevelChoice() throws Exception {
		Activity main = launch();
		int[] ids = {R.id.btnExam, R.id.btnRandomTesting, R.id.btnLearning};
		String[] texts = {"Экзамен", "Случайное тестирование", "Обучение"};
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) main.findViewById(ids[i]);
			assertEquals(texts[i], button.getText().toString());
			shadowOf(button).checkedPerformClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(LevelActivity.class.getName(), next.getComponent().getClassName());
			// The mode is sent as the id of the clicked button, so R.id.btnExam and the other ids
			// themselves are the values that LevelActivity receives.
			assertEquals(ids[i], next.getIntExtra("typeTesting", 0));
		}
	}

	@Test
	public void questionKeepsItsAnswersThroughParcel() {
		Question question = new Question("7", "2", "1", "Вопрос", null, "3");
		for (int i = 1; i <= 4; i++) { question.addAnswer(String.valueOf(i), "Ответ " + i); }
		question.mixAnswers();
		Parcel parcel = Parcel.obtain();
		question.writeToParcel(parcel, 0);
		// Rewinds to the start, because otherwise createFromParcel would begin reading at the end
		// of the written data.
		parcel.setDataPosition(0);
		Question copy = Question.CREATOR.createFromParcel(parcel);
		assertEquals(4, copy.answerList.length);
		for (int i = 0; i < 4; i++) {
			// The order after mixAnswers must survive, and each text must still match its own
			// number, so number and text were not swapped.
			assertEquals(question.answerList[i].getNumber(), copy.answerList[i].getNumber());
			assertEquals("Ответ " + copy.answerList[i].getNumber(), copy.answerList[i].getText());
		}
	}

}
