/*
 * Reads every file in a folder as a tab-separated score table, finds the two highest of twenty
 * columns in each row, and appends a summary for each file to a text file. Print drives the flow:
 * readFolder lists the files, getMatrix parses each file into rows of twenty doubles, topNgram
 * maps each row to its top two amino-acid letters and values, and Print writes them out. The
 * output file is opened in append mode, so repeated runs add to the earlier content.
 */
package jar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FreMatrix {
	String inputFile;
	String lable;
	
	public FreMatrix(String inputFile,String lable){
		this.inputFile = inputFile;
		this.lable = lable;
	}
	/**
	 * 读取指定文件夹下的所有文件列表
	 *
	 * @param path 文件夹路径
	 */
	private static File[] readFolder(String path) {
		return new File(path).listFiles();
	}

	/**
	 * 读取矩阵文件：跳过首行表头，每行取第 2 到 21 列（共 20 个值）
	 */
	private static Vector<Vector<Double>> getMatrix(String fileName) throws IOException{
		Vector<Vector<Double>> matrix = new Vector<Vector<Double>>();
		File file = new File(fileName);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String tempString = null;
			// Discards the header line before parsing.
			reader.readLine();
			while ((tempString = reader.readLine()) != null) {
				String[] tempArray = tempString.split("\t");
				Vector<Double> lineData = new Vector<Double>();
				// Columns 2 through 21 hold the twenty values. A row with fewer than 22 fields
				// throws ArrayIndexOutOfBoundsException and a non-numeric field throws
				// NumberFormatException, and either one ends the whole run.
				for(int i=2;i<22;i++){
					lineData.add(Double.parseDouble(tempArray[i]));
				}
				matrix.add(lineData);
			}
			return matrix;
		} finally {
			reader.close();
		}
	}
	
	/**
	 * 对每一行找出值最大的两个氨基酸及其值
	 */
	private static Vector<Vector<HashMap<String,Double>>> topNgram(Vector<Vector<Double>> matrix){
		// Letters follow the column order, so value index j maps to amino[j]; for example, index 4
		// is "F".
		String[] amino = {"A","C","D","E","F","G","H","I","K","L","M","N","P","Q","R","S","T","V","W","Y"};
		Vector<Vector<HashMap<String,Double>>> top = new Vector<Vector<HashMap<String,Double>>>();
		for(int i=0;i<matrix.size();i++){
			Vector<Double> lineData = matrix.get(i);
			double first = lineData.get(0);
			double second = lineData.get(1);
			int firstIndex = 0;
			int secondIndex = 1;
			// Seeds first and second from the first two values; on a tie, column 0 stays first.
			if(first<second){
				double temp = first;
				first = second;
				second = temp;
				firstIndex = 1;
				secondIndex = 0;
			}
			for(int j=2;j<lineData.size();j++){
				// Strict comparisons give ties to the earlier column, and a new maximum demotes
				// the old first to second. For values 1, 3, 5: seeding gives first=3 (index 1) and
				// second=1 (index 0), then 5 makes first=5 (index 2) and second=3 (index 1).
				if(lineData.get(j)>first){
					second = first;
					first = lineData.get(j);
					secondIndex = firstIndex;
					firstIndex = j;
				}else if(lineData.get(j)>second){
					second = lineData.get(j);
					secondIndex = j;
				}
			}
			// Each row becomes a two-element vector of single-entry maps with the highest first,
			// which Print reads back at index 0 and index 1.
			Vector<HashMap<String, Double>> tempVector = new Vector<HashMap<String, Double>>();
			HashMap<String, Double> topInfo = new HashMap<String, Double>();
			topInfo.put(amino[firstIndex], first);
			tempVector.add(topInfo);
			topInfo = new HashMap<String, Double>();
			topInfo.put(amino[secondIndex], second);
			tempVector.add(topInfo);
			top.add(tempVector);
		}
		return top;
	}
	
	public static String Print(String path) throws IOException {
		// Returns a status string without writing anything when the path is not a directory.
		if(!new File(path).isDirectory()){
			return "No Dir";
		}
		String output_path = "Top-N2-gram.txt";
		File printFile = new File(output_path);
		if(!printFile.exists()){
			printFile.createNewFile();
		}
		// The true flag makes FileWriter append instead of overwrite.
		FileWriter fw = new FileWriter(printFile.getPath(),true);
		BufferedWriter bw = new BufferedWriter(fw);
		File[] files = readFolder(path);
		try {
			for (File file : files) {
				Vector<Vector<Double>> matrix = getMatrix(file.getPath());
				Vector<Vector<HashMap<String,Double>>> topNgram = topNgram(matrix);
				String firstAmino = null;
				String secondAmino = null;
				double firstValue = 0.0;
				double secondValue = 0.0;
				ArrayList<String> firstListAmino = new ArrayList<String>();
				ArrayList<Double> firstListValue = new ArrayList<Double>();
				ArrayList<String> secondListAmino = new ArrayList<String>();
				ArrayList<Double> secondListValue = new ArrayList<Double>();
				for(int rowIndex=0;rowIndex<topNgram.size();rowIndex++){
					Vector<HashMap<String, Double>> topInfo = topNgram.get(rowIndex);
					HashMap<String, Double> map = topInfo.get(0);
					// Each map holds exactly one entry, so this loop only extracts that key and
					// value.
					for (Map.Entry<String, Double> mapEach : map.entrySet()) {
						firstAmino = mapEach.getKey();
						firstValue = mapEach.getValue();
					}
					map = topInfo.get(1);
					for (Map.Entry<String, Double> mapEach : map.entrySet()) {
						secondAmino = mapEach.getKey();
						secondValue = mapEach.getValue();
					}
					firstListAmino.add(firstAmino);
					firstListValue.add(firstValue);
					secondListAmino.add(secondAmino);
					secondListValue.add(secondValue);
				}
				// Each file's block has its name, the concatenated first letters, their
				// tab-separated values, the same two lines for the second letters, and then a
				// blank line, with CRLF line endings.
				bw.append(file.getName()+"\r\n");
				for(String s:firstListAmino){
					bw.append(s);
				}
				bw.append("\r\n");
				for(Double s:firstListValue){
					bw.append(s+"\t");
				}
				bw.append("\r\n");
				for(String s:secondListAmino){
					bw.append(s);
				}
				bw.append("\r\n");
				for(Double s:secondListValue){
					bw.append(s+"\t");
				}
				bw.append("\r\n");
				bw.append("\r\n");
			}
		} finally {
			// Closing the BufferedWriter flushes the buffered text before the file is released.
			bw.close();
			fw.close();
		}
		return "Success Write File !!!";
	}
	
	public static void main(String[] args) throws IOException {
		// The folder path must be the first argument; with no arguments this throws
		// ArrayIndexOutOfBoundsException.
		String path = args[0];
		System.out.println(path);
		String result = Print(path);
		System.out.println(result);
	}
}
