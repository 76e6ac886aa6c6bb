package ru.dornedex.tts;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Собирает банк заданий tts.dat из текста банка:
 * java ru.dornedex.tts.BankCompiler bank.txt [tts.dat]
 * Пути $IMG= берутся от текущей папки.
 */
public class BankCompiler {

	public static void main(String[] args) throws Exception {
		ConfigParser parser = new ConfigParser(args[0], "UTF-8");
		parser.parse();
		DistributedQuestLib library = new DistributedQuestLib(parser);
		ObjectOutputStream out = new ObjectOutputStream(
			new FileOutputStream(args.length > 1 ? args[1] : QuestLib.defaultConfigName));
		out.writeObject(library);
		out.close();
		System.out.println("Заданий: " + library.size());
	}
}
