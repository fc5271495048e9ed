/*
 * Lists payment history rows from FaturaRow entries, showing the entity name, references, the
 * value with a CVE suffix, and a reformatted date. Tapping a row checks storage permissions on API
 * 23 and above. If any permission is missing, it shows a dialog that requests them; otherwise it
 * builds a PDF receipt for that row in the external storage root and opens it in a PDF viewer. The
 * context must be an Activity, because the permission check, the dialog, the request and the
 * viewer launch all cast it.
 */
package com.cytetec.myunitel.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetec.myunitel.Object.FaturaRow;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.Util.Util;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AdapterHistoricoPagamento extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<FaturaRow> faturaRows;

    public AdapterHistoricoPagamento(Context context, ArrayList<FaturaRow> faturaRows) {
        this.context = context;
        this.faturaRows = faturaRows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_historio, parent, false);
        ViewHolder0 holder0 = new ViewHolder0(view);
        return holder0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // estado stays true below API 23, where storage permissions are granted at
                // install, so the PDF is built at once.
                boolean estado = true;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (((Activity)context).checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ||
                            ((Activity)context).checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED ||
                            ((Activity)context).checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    ) {

                        // With any permission missing, the dialog is shown and no PDF is built on
                        // this tap.
                        DialogMenssageRequestPermition("A aplicação MyTelco, necessita de permissão para ler e gravar comprovativo de recibo no seu telefone.");
                        estado = false;
                    }
                }
                // getNrpedido names the file and fills the receipt number; getData goes into the
                // PDF unchanged, unlike the reformatted text shown in the row.
                if(estado)
                createandDisplayPdf(faturaRows.get(position).getNrpedido(),faturaRows.get(position).getData(),position);
            }
        });

        TextView nomeEntidade = (TextView)holder.itemView.findViewById(R.id.nomeEntidade);
        nomeEntidade.setText(faturaRows.get(position).getNomeEntidade());

        TextView referencias = (TextView)holder.itemView.findViewById(R.id.referencias);
        referencias.setText(faturaRows.get(position).getReferencias());

        TextView preco = (TextView)holder.itemView.findViewById(R.id.preco);
        preco.setText(faturaRows.get(position).getValor()+" CVE");

        TextView data = (TextView)holder.itemView.findViewById(R.id.data);
        try {
            // Takes the part before the first space and splits it on '-': for "A-B-C rest" the
            // text becomes "C " + Util.getMes(B) + ", A", so the first and third parts trade
            // places and the middle part must parse as an int.
            String dat =faturaRows.get(position).getData().split(" ")[0];
            data.setText(dat.split("-")[2] + " "+ Util.getMes(Integer.parseInt(dat.split("-")[1]))+", "+dat.split("-")[0]);
        }catch (Exception ex){
            data.setText("");
        }
    }
    /**
     * Shows a non-cancelable dialog whose only button requests both storage permissions; the
     * answer reaches the hosting Activity under request code 11, which its permission callback has
     * to match.
     */
    private void DialogMenssageRequestPermition(String meg){
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity)context);
        builder.setMessage(meg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},11);
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.show();
        // Looked up after show(), since the dialog's message view only exists once the dialog has
        // been shown.
        TextView dialogText = (TextView) dialog.findViewById(android.R.id.message);
        Util.setFont(context,dialogText,"dax.ttf");
    }
    @Override
    public int getItemCount() {
        return faturaRows.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Builds a receipt PDF with iText: each line is its own borderless table of left-aligned
     * cells, so the page reads as plain text lines stacked top to bottom. The file is written to
     * the external storage root under a fixed prefix plus nrRecibo and ".pdf"; viewPdf is given
     * the same name, so both must change together. Entity name, code, references and value are
     * read from faturaRows at position.
     */
    public void createandDisplayPdf(String nrRecibo,String data,int position){
        Document doc = new Document();
        try {
            String outpath = Environment.getExternalStorageDirectory() +"/TelcoExemplo"+nrRecibo+".pdf";
            File file= new File(outpath);

            // The writer must be attached before doc.open(), which starts output to the stream.
            PdfWriter.getInstance(doc, new FileOutputStream(file));

            doc.open();

            //conteudo 1
            PdfPTable table = new PdfPTable(1);
            PdfPCell cell = new PdfPCell(new Phrase("PAGAMENTO DE FACTURA"));
            cell.setBorder(Rectangle.NO_BORDER);
            // Alignment 0 is iText's left alignment, used for every cell below.
            cell.setHorizontalAlignment(0);
            table.addCell(cell);
            doc.add(table);

            //conteudo 2
            PdfPTable table2 = new PdfPTable(2);
            // table2 has two columns, so this cell and the receipt number cell sit side by side on
            // one line.
            PdfPCell cell2 = new PdfPCell(new Phrase("Descrição: Pagamento serviços"));
            cell2.setBorder(Rectangle.NO_BORDER);
            cell2.setHorizontalAlignment(0);
            table2.addCell(cell2);
            PdfPCell cell3 = new PdfPCell(new Phrase("Nº Recibo: "+nrRecibo));
            cell3.setBorder(Rectangle.NO_BORDER);
            cell3.setHorizontalAlignment(0);
            table2.addCell(cell3);
            doc.add(table2);

            PdfPTable tab = new PdfPTable(2);
            // Entity name and date form another two-column line in the same way.
            PdfPCell nomeEntidade = new PdfPCell(new Phrase("Nome Entidade: "+faturaRows.get(position).getNomeEntidade()));

            nomeEntidade.setBorder(Rectangle.NO_BORDER);
            nomeEntidade.setHorizontalAlignment(0);
            tab.addCell(nomeEntidade);
            PdfPCell data1 = new PdfPCell(new Phrase("Data: "+data));
            data1.setBorder(Rectangle.NO_BORDER);
            data1.setHorizontalAlignment(0);
            tab.addCell(data1);
            doc.add(tab);

            //Codigo Entidade
            PdfPTable codigo = new PdfPTable(1);
            PdfPCell codigoEntidadeCell = new PdfPCell(new Phrase("Código Entidade: "+faturaRows.get(position).getCodigoEntidade()));
            codigoEntidadeCell.setBorder(Rectangle.NO_BORDER);
            codigoEntidadeCell.setHorizontalAlignment(0);
            codigo.addCell(codigoEntidadeCell);
            doc.add(codigo);

            //referencia
            PdfPTable refer = new PdfPTable(1);
            PdfPCell referenciaCell = new PdfPCell(new Phrase("Referência: "+faturaRows.get(position).getReferencias()));
            referenciaCell.setBorder(Rectangle.NO_BORDER);
            referenciaCell.setHorizontalAlignment(0);
            refer.addCell(referenciaCell);
            doc.add(refer);

            //valor
            PdfPTable va = new PdfPTable(1);
            // The value carries a different currency suffix here than the "CVE" shown in the list
            // row.
            PdfPCell valorCell = new PdfPCell(new Phrase("Valor: "+faturaRows.get(position).getValor()+"$00 ECV"));
            valorCell.setBorder(Rectangle.NO_BORDER);
            valorCell.setHorizontalAlignment(0);
            va.addCell(valorCell);
            doc.add(va);

            //espaçamento
            Phrase phrase = new Phrase("\n");
            // Two newline phrases leave blank space between the payment details and the issuer
            // block.
            doc.add(phrase);
            Phrase phrase1 = new Phrase("\n");
            doc.add(phrase1);

            //ENTIDADE EMISSORA
            PdfPTable emi = new PdfPTable(1);
            PdfPCell emissoraCel = new PdfPCell(new Phrase("ENTIDADE EMISSORA"));
            emissoraCel.setBorder(Rectangle.NO_BORDER);
            emissoraCel.setHorizontalAlignment(0);
            emi.addCell(emissoraCel);
            doc.add(emi);

            PdfPTable emi2 = new PdfPTable(1);
            PdfPCell emissoraCel2 = new PdfPCell(new Phrase("Nome: (Telco Exemplo)"));
            emissoraCel2.setBorder(Rectangle.NO_BORDER);
            emissoraCel2.setHorizontalAlignment(0);
            emi2.addCell(emissoraCel2);
            doc.add(emi2);

            PdfPTable emi3 = new PdfPTable(1);
            PdfPCell emissoraCel3 = new PdfPCell(new Phrase("Morada: Rua Exemplo, 1 - Cidade Exemplo"));
            emissoraCel3.setBorder(Rectangle.NO_BORDER);
            emissoraCel3.setHorizontalAlignment(0);
            emissoraCel3.setColspan(3);
            emi3.addCell(emissoraCel3);
            doc.add(emi3);

            PdfPTable emi4 = new PdfPTable(1);
            PdfPCell emissoraCel4 = new PdfPCell(new Phrase("NIF: 000000000"));
            emissoraCel4.setBorder(Rectangle.NO_BORDER);
            emissoraCel4.setHorizontalAlignment(0);
            emi4.addCell(emissoraCel4);
            doc.add(emi4);

            // Reached only when every add above succeeded, so a failed document never opens the
            // viewer.
            viewPdf("TelcoExemplo"+nrRecibo+".pdf");
        } catch (DocumentException e) {
            Log.e("PDFCreator", "DocumentException:" + e);
            Toast.makeText(context, "Não foi possível gravar o comprovativo de recibo.", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
            Toast.makeText(context, "Não foi possível gravar o comprovativo de recibo.", Toast.LENGTH_LONG).show();
        }catch (Exception ex){
            Log.e("PDFCreator", "ioException:" + ex);
            Toast.makeText(context, "Não foi possível gravar o comprovativo de recibo.", Toast.LENGTH_LONG).show();
        }
        finally
        {
            // Runs after success and after each caught failure alike.
            doc.close();
        }

    }

    /**
     * Opens the named file from the external storage root in an app that handles
     * "application/pdf", through a file Uri built from the same path createandDisplayPdf wrote.
     */
    private void viewPdf(String file) {

        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + file);
        Uri path = Uri.fromFile(pdfFile);

        // Setting the intent for pdf reader
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With no PDF viewer installed the ActivityNotFoundException is caught and a message is
        // shown.
        try {
            ((Activity)context).startActivity(pdfIntent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Nenhuma aplicação encontrada para abrir o PDF.", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder0 extends RecyclerView.ViewHolder{

        public ViewHolder0(View itemView) {
            super(itemView);
        }
    }
}
