/*
 * Holds one numbered answer option and decides whether it is right by comparing its number with
 * the right answer number of its question. Only the number and text travel through a Parcel; the
 * link to the question is left out.
 */
package ru.sp999.radiotest;

import android.os.Parcel;
import android.os.Parcelable;

//----------------------------------------------------------------------
// Класс варианта ответа
//----------------------------------------------------------------------
public class Answer implements Parcelable {
	
	private Question question;		// вопрос, к которому относится ответ (в Parcel не передается)
	private String number;			// номер ответа
	private String text;			// текст ответа
	
	public Answer(Question question, String number, String text) {
		this.question = question;
		this.number = number;
		this.text = text;
	}
	
	public String getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	// ответ правильный, если его номер совпадает с номером правильного ответа вопроса
	public boolean isRight() {
		// Needs a non-null question, and CREATOR does not supply one.
		return number.equals(question.getRightAnswer());
	}
	
	// ---------------------------------------------
	// Parcelable
	// ---------------------------------------------
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
		public Answer createFromParcel(Parcel in) {
			// Reads the number and then the text, the same order writeToParcel writes them in;
			// changing the order on one side alone would swap the two fields.
			return new Answer(null, in.readString(), in.readString());
		}
		public Answer[] newArray(int size) {
			return new Answer[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(number);
		parcel.writeString(text);
	}

}
