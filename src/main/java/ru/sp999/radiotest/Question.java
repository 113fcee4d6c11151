/*
 * Holds one test question, its answers and the answer the user chose, and travels between
 * activities as a Parcelable. Answers are collected with addAnswer into a temporary list, and
 * mixAnswers then moves them in random order into answerList, which is null until that call.
 * writeToParcel and the private Parcel constructor must keep the same field order, with the
 * numeric fields sent as strings and parsed back.
 */
package ru.sp999.radiotest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

//----------------------------------------------------------------------
// Класс вопроса
//----------------------------------------------------------------------
public class Question implements Parcelable {
	
	private int number;							// номер вопроса
	private int level;							// уровень вопроса
	private int category;						// категория вопроса
	private String text;						// текст вопроса
    private String image;						// имя файла изображения
	private String rightAnswer;					// правильный ответ
	private String selectedAnswer;				// выбранный ответ
	private ArrayList<Answer> tempAnswerList;	// список ответов во время заполнений
	public Answer[] answerList;					// список ответов
	
	/**
	 * Numeric fields arrive as strings; unparseable or null values fall back to 0 for number and
	 * category and to 4 for level.
	 */
	public Question(String number, String level, String category, String text, String image, String rightAnswer) {
		// Номер преобразуем из строки в число
		try {
	    	this.number = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			this.number = 0;
		}
		
		// Уровень преобразуем из строки в число
		try {
	    	this.level = Integer.parseInt(level);
		} catch (NumberFormatException e) {
			this.level = 4;
		}
		
		// Категорию преобразуем из строки в число
		try {
	    	this.category = Integer.parseInt(category);
		} catch (NumberFormatException e) {
			this.category = 0;
		}
		
		this.text = text;
		// A null image becomes "" so callers can test it with isEmpty() without a null check.
		this.image = image == null ? "" : image;
		this.rightAnswer = rightAnswer;
		
		// Starts empty, meaning no answer has been chosen yet.
		selectedAnswer = "";
		
		tempAnswerList = new ArrayList<Answer>();
		
	}
	
	public int getNumber() {
		return number;
	}

	public int getLevel() {
		return level;
	}

	public int getCategory() {
		return category;
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public void setSelectedAnswer(String selectedAnswer) {
		this.selectedAnswer = selectedAnswer;
	}
	
	public String getSelectedAnswer() {
		return selectedAnswer;
	}
	
	public void addAnswer(String number, String text) {
		tempAnswerList.add(new Answer(this, number, text));
	}
	
	// перемешивает варианты ответов
	public void mixAnswers() {
		// Each pass takes a random remaining answer, appends it and removes it; e.g. with [A,B,C]
		// and picks 1,0,0 the result is B,A,C. The temporary list ends empty, so a second call
		// yields a zero-length array.
		Random random = new Random();
		int j = 0;
		
		answerList = new Answer[tempAnswerList.size()];
		while (tempAnswerList.size() > 0) {
			int i = random.nextInt(tempAnswerList.size());
			answerList[j++] = tempAnswerList.get(i);
			tempAnswerList.remove(i);
		}
	}
	
	// ---------------------------------------------
	// Parcelable
	// ---------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
    	public Question createFromParcel(Parcel in) {
    		return new Question(in);
    	}
    	public Question[] newArray(int size) {
    		return new Question[size];
    	}
    };
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    	// Written in the same order the Parcel constructor reads; numbers go out as strings so the
    	// constructor can reuse the parse-with-fallback logic.
    	parcel.writeString(String.valueOf(number));
    	parcel.writeString(String.valueOf(level));
    	parcel.writeString(String.valueOf(category));
    	parcel.writeString(text);
    	parcel.writeString(image);
    	parcel.writeString(rightAnswer);
    	parcel.writeString(selectedAnswer);
    	// A null answerList is written as a null array, which the constructor checks for when
    	// reading.
    	parcel.writeParcelableArray(answerList, flags);
    }
    
    private Question(Parcel parcel) {
    	// Номер преобразуем из строки в число
		try {
	    	number = Integer.parseInt(parcel.readString());
		} catch (NumberFormatException e) {
			number = 0;
		}
		
		// Уровень преобразуем из строки в число
		try {
	    	level = Integer.parseInt(parcel.readString());
		} catch (NumberFormatException e) {
			level = 4;
		}
		
		// Категорию преобразуем из строки в число
		try {
	    	category = Integer.parseInt(parcel.readString());
		} catch (NumberFormatException e) {
			category = 0;
		}
		
    	text = parcel.readString();
    	image = parcel.readString();
    	rightAnswer = parcel.readString();
    	selectedAnswer = parcel.readString();
    	// Answer's class loader is needed to rebuild the items, and the Parcelable[] result is
    	// copied into an Answer[] of the same length.
    	Parcelable[]  parcelables = parcel.readParcelableArray(Answer.class.getClassLoader());
    	answerList = null;
    	if (parcelables != null) {
    		answerList = Arrays.copyOf(parcelables, parcelables.length, Answer[].class);
    	}
    }

}
