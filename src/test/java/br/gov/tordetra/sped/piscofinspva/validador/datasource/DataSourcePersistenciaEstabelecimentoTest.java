/*
 * Imports a sample file extended with a branch establishment and validates it. It then rebuilds
 * the object factory over the stored database, with the branch's 0140 written into the session,
 * and checks which items the C170 COD_ITEM source can see. When the branch has 0200 records of its
 * own, it sees only those. Without them, it sees the main establishment's items.
 */
package br.gov.tordetra.sped.piscofinspva.validador.datasource;

import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.EXEMPLO;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.descrever;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.importar;
import static br.gov.tordetra.sped.piscofinspva.validador.teste.EscrituracaoTeste.montar;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.sped.piscofinspva.validador.sessao.SessaoEstabelecimento;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.h2.PersistenciaH2;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The look-ups of the host program in the registries of an establishment, after the import and
 * the validation of a file with two: the main one, with items P001 and P002, and a branch.
 */
class DataSourcePersistenciaEstabelecimentoTest {

	/**
	 * The same directory is passed to every importar call in this class.
	 */
	@TempDir
	static Path pasta;

	/**
	 * The source of C170 COD_ITEM, as the object factory gives it with the branch (the second
	 * 0140) in the session of the validation, as SessaoEstabelecimento puts it there.
	 */
	private static IDataSource itensDaFilial(String... registrosFilial) throws Exception {
		List<String> registros = new ArrayList<String>(EXEMPLO);
		// These are placed ahead of A001 in this order, so P001 and P002 precede the second 0140,
		// which is the branch.
		registros.addAll(registros.indexOf("|A001|1|"), List.of("|0190|UN|UNIDADE|",
				"|0200|P001|PRODUTO UM|||UN|00|22021000||22||18,00|", "|0200|P002|PRODUTO DOIS|||UN|00|22021000||22||18,00|",
				"|0140|02|FILIAL|11222333000262|SP||3550308|||"));
		// indexOf is taken again after the first insert. So the branch's own records land after
		// its 0140 and still before A001.
		registros.addAll(registros.indexOf("|A001|1|"), List.of(registrosFilial));
		registros.add(4, "|0120|012024||");
		Escrituracao escrituracao = new Escrituracao();
		assertTrue(importar(pasta, montar(registros), escrituracao, 100).isImportado());
		ResultadoValidacao validacao = FachadaValidador.validarEscrituracao(escrituracao, new NullMostrarProgresso(), 100, 100);
		// The supplier builds the description of the inconsistencies only when the assertion
		// fails.
		assertTrue(validacao.isValido(), () -> descrever(validacao).toString());

		// A new persistence over the database that the import filled, using the escrituracao's
		// query file.
		IPersistencia persistencia = new PersistenciaH2(PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao), escrituracao.getCaminhoXmlQueries());
		DescritorEscrituracao descritor = escrituracao.getDescritor();
		// The persistence, the validation's session and the descriptor are bound as instances. So
		// SessaoEstabelecimento and the factory below work on the same objects.
		Injector injector = Guice.createInjector(new AbstractModule() {

			@Override
			protected void configure() {
				bind(IPersistencia.class).toInstance(persistencia);
				bind(SessaoVep.class).toInstance(validacao.getSessao());
				bind(DescritorEscrituracao.class).toInstance(descritor);
			}
		});
		// The 0140 stored with ID 2 is the branch. Its data goes into the bound session before the
		// factory builds the source.
		injector.getInstance(SessaoEstabelecimento.class).gravarDadosNaSessao(persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0140"), 2L));
		// The data-source id comes from the valid-value metadata of C170 COD_ITEM in the
		// descriptor.
		String fonte = descritor.getMetadadosRegistro("C170").getMetadadosCampo("COD_ITEM").getMetadadosValorValido().getDataSource();
		return (IDataSource) injector.getInstance(FabricaObjetosVep.class).getInstanciaPorId(fonte);
	}

	@Test
	void itensDoEstabelecimentoOuDaMatrizQuandoEleNaoTemCadastro() throws Exception {
		IDataSource itens = itensDaFilial("|0200|P003|PRODUTO TRES|||UN|00|22021000||22||18,00|");
		assertTrue(itens.existe("P003"));
		// P001 is an item of the main establishment only. The branch has its own P003, so P001 is
		// not found.
		assertFalse(itens.existe("P001"));
		// After filtrarDataSource("P", 0), one item is counted: P003.
		itens.filtrarDataSource("P", 0);
		assertEquals(1, itens.getQtdeItens());

		// With no 0200 of its own, the branch gets the main establishment's P001 and P002. So P003
		// is absent and the count is 2.
		IDataSource itensDaMatriz = itensDaFilial();
		assertTrue(itensDaMatriz.existe("P001"));
		assertFalse(itensDaMatriz.existe("P003"));
		itensDaMatriz.filtrarDataSource("P", 0);
		assertEquals(2, itensDaMatriz.getQtdeItens());
	}
}
