package ru.sp999.radiotest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;

//----------------------------------------------------------------------
// Главное активити приложения
//----------------------------------------------------------------------
public class MainActivity extends Activity implements View.OnClickListener {
	
	// модель дынных приложения
	public ArrayList<Question> destinationList;	// список заданий
	ArrayList<Question> sourceList;				// вспомогательный список заданий
	ArrayList<String> categoryList;				// список категорий
	
	/**
	 * This is set in onCreate. LevelActivity reads the XML resources through it.
	 */
	public static MainActivity mainActivity = null;
	
	// управляющие элементы
	Button btnLearning;
	Button btnRandomTesting;
	Button btnExam;

	// событие создания активности
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// скрыть заголовок
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// отображение в полноэкранном режиме
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		setContentView(R.layout.activity_main);
		
		mainActivity = this;
		
		// инициализация управляющих элементов
		btnLearning = (Button)findViewById(R.id.btnLearning);
		btnRandomTesting = (Button)findViewById(R.id.btnRandomTesting);
		btnExam = (Button)findViewById(R.id.btnExam);
		
		// установим обработчики нажатий
		btnLearning.setOnClickListener(this);
		btnRandomTesting.setOnClickListener(this);
		btnExam.setOnClickListener(this);
	}
	
	// Обработчик событий "Нажатие на кнопку"
	@Override
	public void onClick(View v) {

		// Переход к выбору уровня
		Intent intent = new Intent(this, LevelActivity.class);
		// передаем информацию о том, какая кнопа была нажата
		intent.putExtra("typeTesting", v.getId());
		// The pressed button's view id is passed as the testing type. ResultActivity compares it
		// with R.id.btnExam, so these ids act as the mode values.
		startActivity(intent);
    	
	}

}
