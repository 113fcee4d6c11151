/*
 * Builds a screen of level buttons from an XML resource and starts the test screen for the level
 * the user taps. onCreate walks the resource with a pull parser. A "level" start tag supplies
 * number, total and right, and the text after it becomes a Level whose button carries that Level
 * as its tag. onClick reads the tag back and passes the level's values, plus the testing type
 * received from the caller, to TestActivity. The resource is read through
 * MainActivity.mainActivity, so that activity must already have been created.
 */
package ru.sp999.radiotest;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

//----------------------------------------------------------------------
// Активность уроверней
//----------------------------------------------------------------------
public class LevelActivity extends Activity implements View.OnClickListener {
	
	// модель дынных
	public static LevelActivity levelActivity = null;
	
	/**
	 * Filled in document order while parsing, one Level per button added.
	 */
	ArrayList<Level> levelList;		// список уровней
	
	// управляющие элементы
	LinearLayout llLevel;
	// Вид тестирования
	private int typeTesting;

	/**
	 * Parser state: TAG_LEVEL means the last start tag was "level", so the next text event is that
	 * level's caption.
	 */
	private static final int TAG_NONE = 0;
	private static final int TAG_LEVEL = 1;

	// событие создания активности
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// скрыть заголовок
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// отображение в полноэкранном режиме
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		setContentView(R.layout.activity_level);
		
		levelActivity = this;
		
		llLevel = (LinearLayout) findViewById(R.id.llLevel);
		
		// девовые параметры
		LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpParams.leftMargin = 10;
		lpParams.rightMargin = 10;

		// Вид тестирования
		typeTesting = getIntent().getIntExtra("typeTesting", 1);
		
		// Список уровней
		// Читаем его из XML-файла
		Level level;
		// number, total and right keep the last "level" tag's attributes until its text arrives; a
		// missing attribute makes parseInt throw NumberFormatException, so the value becomes 0.
		int currentTag = TAG_NONE;
		int number = 0;
		int total = 0;
		int right = 0;
		levelList = new ArrayList<Level>();

		XmlResourceParser xpp = null;
		try {
			xpp = MainActivity.mainActivity.getResources().getXml(R.xml.test);
		    while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
		    	if (xpp.getEventType() == XmlPullParser.START_TAG) {
		    		if (xpp.getName().equals("level")) {
		    			currentTag = TAG_LEVEL;
		    			
		    			try {
		        			number = Integer.parseInt(xpp.getAttributeValue(null, "number"));
		    			} catch (NumberFormatException e) {
		    				number = 0;
		    			}
		    			try {
		    				total = Integer.parseInt(xpp.getAttributeValue(null, "total"));
		    			} catch (NumberFormatException e) {
		    				total = 0;
		    			}
		    			try {
		    				right = Integer.parseInt(xpp.getAttributeValue(null, "right"));
		    			} catch (NumberFormatException e) {
		    				right = 0;
		    			}
		    		} else {
		    			// Any other start tag resets the state, so its text does not create a
		    			// Level.
		    			currentTag =TAG_NONE;
		    		}
		    		
		    	} else if (xpp.getEventType() == XmlPullParser.TEXT) {
		    		// Only TAG_LEVEL produces a Level; text under other tags is skipped.
		    		switch (currentTag) {
			    		case TAG_LEVEL:
			    			level = new Level(number, total, right, xpp.getText());
			    			levelList.add(level);

			    			Button btnLevel = new Button(this);
			    			btnLevel.setText(level.getNumber() + ". " + level.getText());
			    			btnLevel.setTag(level);
			    			btnLevel.setOnClickListener(this);
			    			// The level number is the child index, so levels must appear in an
			    			// order where each number fits the current child count; addView throws
			    			// otherwise, and the catch below turns that into a toast.
			    			llLevel.addView(btnLevel, level.getNumber(), lpParams);
			    			break;
		    		}
		    	}
		    	
		        // Moves to the next event; without it the loop would test the same event forever.
		        xpp.next();
		    }
		} catch (Throwable t) {
		    // Any failure shows the error in a toast; buttons added before the failure stay on
		    // screen.
		    Toast.makeText(MainActivity.mainActivity, "Ошибка при загрузке XML-документа: " + t.toString(), Toast.LENGTH_LONG).show();        
		} finally {
			// парсер ресурса закрывается и при успехе, и при ошибке
			if (xpp != null) { xpp.close(); }
		}
		
	}

	// ----------------------------------------
	// Нажатие на кнопку
	// ----------------------------------------
	@Override
	public void onClick(View v) {

		// Переход к "тестированию"
		Intent intent = new Intent(this, TestActivity.class);
		// передаем информацию о том, какой уровень был выбран, Id кнопки вида тестирования, общее количество вопросов, количество вопросов, за которые дается зачет
		intent.putExtra("typeTesting", typeTesting);
		// The tag set while parsing gives back the Level; these extras and typeTesting are what
		// TestActivity receives.
		intent.putExtra("level", ((Level) v.getTag()).getNumber());
		intent.putExtra("total", ((Level) v.getTag()).getTotal());
		intent.putExtra("right", ((Level) v.getTag()).getRight());
		
		startActivity(intent);
    	
	}
	
}
